/*
 * The caller gets the builder with with(), sets cities, hot cities, located city and listener,
 * then calls show(). show builds the list and the dialog and then calls listener.onLocate; the
 * caller later passes the result to locateComplete, which rebuilds the rows in place. refresh
 * fills rows and the adapter in step, so list position n always maps to rows.get(n). A listener
 * must be set before show, because click, cancel and onLocate all call it.
 */
package com.eltetor.maintenance.citypicker;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.eltetor.maintenance.citypicker.adapter.CityPickListener;
import com.eltetor.maintenance.citypicker.model.CityInfo;
import com.eltetor.maintenance.citypicker.model.CurrentCity;
import com.eltetor.maintenance.citypicker.model.HotCity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's city picker: a full-screen list of the located city, the hot cities and all cities in
 * pinyin order. with() hands back the picker last built for the same activity, so that
 * locateComplete reaches the one on screen.
 */
public final class CityPickerBuilder {

    /** The state locateComplete reports for a successful location. */
    public static final int SUCCESS = 132;

    /**
     * The single shared instance, replaced only when with() is called for a different activity; it
     * keeps a reference to that activity until then.
     */
    private static CityPickerBuilder last;

    private final Activity activity;
    private final List<CityInfo> rows = new ArrayList<>();
    private List<CityInfo> cities = new ArrayList<>();
    private List<HotCity> hotCities = new ArrayList<>();
    private CurrentCity locatedCity;
    private CityPickListener listener;
    private ArrayAdapter<String> adapter;

    private CityPickerBuilder(Activity activity) {
        this.activity = activity;
    }

    public static CityPickerBuilder with(Activity activity) {
        // Activities are compared by identity, so a recreated activity gets a fresh builder with
        // empty lists.
        if (last == null || last.activity != activity) {
            last = new CityPickerBuilder(activity);
        }
        return last;
    }

    public CityPickerBuilder setCityList(List<CityInfo> cities) {
        // Copying first means sorting never reorders the caller's list; a null list throws here,
        // and each city needs a non-null pinyin for the comparator and refresh. Case is ignored,
        // so "beijing" sorts before "Shanghai".
        this.cities = new ArrayList<>(cities);
        Collections.sort(this.cities, (a, b) -> a.getPinyin().compareToIgnoreCase(b.getPinyin()));
        return this;
    }

    public CityPickerBuilder setLocatedCity(CurrentCity locatedCity) {
        this.locatedCity = locatedCity;
        return this;
    }

    public CityPickerBuilder setHotCities(List<HotCity> hotCities) {
        // Stored by reference, not copied; a null list would make refresh throw once the picker is
        // shown.
        this.hotCities = hotCities;
        return this;
    }

    public CityPickerBuilder setListener(CityPickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        ListView listView = new ListView(activity);
        // The adapter starts empty and refresh fills it; until show runs, adapter is null and
        // refresh does nothing.
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        // refresh runs before the dialog shows, so the first frame already holds the located, hot
        // and city rows.
        refresh();
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Light_NoTitleBar);
        dialog.setContentView(listView);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            CityInfo city = rows.get(position);
            // the located row shows no city until the location has come
            if (city != null) {
                dialog.setOnCancelListener(null);
                dialog.dismiss();
                // position is the list row index, counting the located row and the hot rows; with
                // 3 hot cities, the first sorted city arrives as position 4.
                listener.onPick(position, city);
            }
        });
        dialog.setOnCancelListener(d -> listener.onCancel());
        dialog.show();
        // onLocate is called only after the dialog is showing, so a later locateComplete finds the
        // adapter ready.
        listener.onLocate();
    }

    public void locateComplete(CurrentCity city, int state) {
        // A failed state, a null city or a nameless city is ignored, and the previous located row
        // stays as it was.
        if (state == SUCCESS && city != null && city.getName() != null) {
            locatedCity = city;
            refresh();
        }
    }

    private void refresh() {
        if (adapter == null) {
            return;
        }
        rows.clear();
        adapter.clear();
        // Row 0 is always the located slot, even while null, so the positions of the hot and city
        // rows never shift when the location arrives.
        rows.add(locatedCity);
        adapter.add(locatedCity == null ? "Located: locating..." : "Located: " + locatedCity.getName());
        for (HotCity city : hotCities) {
            rows.add(city);
            adapter.add("Hot: " + city.getName());
        }
        for (CityInfo city : cities) {
            rows.add(city);
            String pinyin = city.getPinyin();
            // The label is prefixed with the upper-cased first pinyin letter, so a pinyin of
            // "hangzhou" gives the prefix "H  "; an empty pinyin shows the name alone.
            adapter.add((pinyin.isEmpty() ? "" : pinyin.substring(0, 1).toUpperCase() + "  ") + city.getName());
        }
    }
}
