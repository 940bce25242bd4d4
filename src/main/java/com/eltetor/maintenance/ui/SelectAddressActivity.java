/*
 * Lets the user pick an address from places near the device location or from a keyword search
 * within a city, and returns the chosen place's title to the caller. Both sources replace the
 * poiItems field and then pass that same list to the adapter. The item click lambda reads poiItems
 * at click time, so a tapped position indexes into the list the adapter shows. Picking a different
 * city in SelectCityActivity changes the city used by later keyword searches and empties the
 * current list.
 */
package com.eltetor.maintenance.ui;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.adapter.PoiAddressAdapter;
import com.eltetor.maintenance.base.BaseActivity1;
import com.eltetor.maintenance.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressActivity extends BaseActivity1 implements PoiSearch.OnPoiSearchListener {

	@BindView(R.id.city_name)
	TextView            txtCityName;
	@BindView(R.id.layout_select_city)
	ConstraintLayout    layoutSelectCity;
	@BindView(R.id.txt_search_content)
	EditText            txtSearchContent;
	@BindView(R.id.listView)
	ListView            listView;
	private String             cityName;
	private double             longitude;
	private double             latitude;
	/**
	 * Package-private together with poiItems because GeocodeListener writes both.
	 */
	PoiAddressAdapter adapter;
	List<PoiItem> poiItems = new ArrayList<>();

	@Override
	public final void initWindow() {

	}

	@Override
	public final int getLayoutId() {
		return R.layout.activity_select_address;
	}

	@Override
	public final void initView() {
		cityName = LocationManager.getInstance().city;
		longitude = LocationManager.getInstance().longitude;
		latitude = LocationManager.getInstance().latitude;
		txtCityName.setText(cityName);

		adapter = new PoiAddressAdapter(poiItems, getApplicationContext(),
												(pos) -> {
													// The lambda reads the field, not a captured list,
													// so it follows whichever list was last assigned.
													PoiItem item = poiItems.get(pos);
													String title = item.getTitle();
													Intent intent = new Intent();
													intent.putExtra("select_address", title);
													setResult(RESULT_OK, intent);
													finish();
												});
		listView.setAdapter(adapter);

		// Reverse geocode the current location to list nearby places
		LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);
		GeocodeSearch geocoderSearch = new GeocodeSearch(this);
		// Searches a 2000 radius around the located point using AMap coordinates; the result
		// reaches GeocodeListener.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 2000, GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
		geocoderSearch.setOnGeocodeSearchListener(new GeocodeListener(this));
	}

	@Override
	public final void initData() {
		txtSearchContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clearing the text starts no search and leaves the last results shown.
				if (s.length() <= 0) {
					return;
				}
				String keyword = s.toString();
				// The city comes from the label, so a city picked in SelectCityActivity applies to
				// searches while cityName keeps the located city.
				String city = txtCityName.getText().toString();
				Log.d("sqkx", "keyword: " + keyword + "; city: " + city);
				PoiSearch.Query query = new PoiSearch.Query(keyword, "", city);
				// Results are limited to that city and sorted by distance, and only the first page
				// of up to 100 is fetched.
				query.setCityLimit(true);
				query.setDistanceSort(true);
				query.setPageSize(100);
				query.setPageNum(0);
				PoiSearch poiSearch = new PoiSearch(SelectAddressActivity.this, query);
				poiSearch.setOnPoiSearchListener(SelectAddressActivity.this);
				poiSearch.searchPOIAsyn();
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	public void onPoiSearched(PoiResult poiResult, int rCode) {
		// With any rCode other than 1000 the list on screen stays as it was.
		if (rCode == 1000) {
			poiItems = poiResult.getPois();
			adapter.setList(poiItems);
		}
	}

	@Override
	public void onPoiItemSearched(PoiItem poiItem, int rCode) {

	}

	@OnClick({R.id.btn_return, R.id.layout_select_city, R.id.close})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btn_return:
			case R.id.close:
				setResult(RESULT_CANCELED);
				finish();
				break;
			case R.id.layout_select_city:
				Intent intent = new Intent(this, SelectCityActivity.class);
				intent.putExtra("currentCity", cityName);
				// Request code 1000 is matched in onActivityResult.
				startActivityForResult(intent, 1000);
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1000) {
			if (resultCode == RESULT_OK) {
				String city = data.getStringExtra("selectCity");
				txtCityName.setText(city);
				// Clears the old city's places; new results come only from the next keyword
				// search.
				poiItems.clear();
				adapter.setList(poiItems);
			}
		}
	}

}
