/*
 * Callbacks from the city picker: a pick with its row position, a cancel, and a request to locate.
 */
package com.eltetor.maintenance.citypicker.adapter;

import com.eltetor.maintenance.citypicker.model.CityInfo;

public interface CityPickListener {

    void onPick(int position, CityInfo data);

    void onCancel();

    /** Called once the picker shows; the caller then reports the located city with locateComplete. */
    void onLocate();
}
