/*
 * Receives the asynchronous reverse-geocode result that SelectAddressActivity requests for the
 * device location and fills that activity's list with the nearby places. It writes the activity's
 * package-private poiItems field and then hands the same list to its adapter, so list positions
 * and click lookups agree. Forward geocode results are only logged.
 */
package com.eltetor.maintenance.ui;

import android.util.Log;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;

import java.util.List;

final class GeocodeListener implements GeocodeSearch.OnGeocodeSearchListener {

	final SelectAddressActivity activity;

	GeocodeListener(SelectAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
		Log.d("sqkx", "onRegeocodeSearched rCode======" + rCode);

		// Any rCode other than 1000 leaves the activity's current list as it is.
		if (1000 == rCode) {
			RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
			List<PoiItem> pois = regeocodeAddress.getPois();
			Log.d("sqkx", "onRegeocodeSearched pois: " + pois.toString());
			activity.poiItems = pois;
			activity.adapter.setList(activity.poiItems);
		}
	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
		Log.d("sqkx", "onGeocodeSearched rCode======" + rCode);
		Log.d("sqkx", geocodeResult.getGeocodeAddressList().toString());
		Log.d("sqkx", geocodeResult.getGeocodeQuery().toString());
	}
}
