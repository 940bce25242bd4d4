/*
 * Lets the user pick a city and hands the chosen name back to the calling screen. onCreate reads
 * the caller's current city and builds four fixed hot cities. It then requests the city list from
 * the API on an IO thread, with results delivered on the main thread. On success each item becomes
 * a picker entry and the picker is shown. Picking returns RESULT_OK with the name, while
 * cancelling or a failed request returns RESULT_CANCELED, and each of these finishes the screen.
 */
package com.eltetor.maintenance.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import rx.Observable;
import rx.Subscriber;

import com.eltetor.maintenance.R;
import com.eltetor.maintenance.bean.CityItem;
import com.eltetor.maintenance.bean.ResultBean;
import com.eltetor.maintenance.citypicker.CityPickerBuilder;
import com.eltetor.maintenance.citypicker.adapter.CityPickListener;
import com.eltetor.maintenance.citypicker.model.CityInfo;
import com.eltetor.maintenance.citypicker.model.CurrentCity;
import com.eltetor.maintenance.citypicker.model.HotCity;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectCityActivity extends AppCompatActivity {


    /**
     * Shown at the top of the picker; the list is rebuilt on every onCreate and only the name
     * field of each entry is filled.
     */
    List<HotCity> hotCities;

    /**
     * getStringExtra gives null when the extra is absent, so after onCreate this can be null
     * despite the empty-string start; it is later passed to the picker as the located city.
     */
    String currentCity = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);

        currentCity = getIntent().getStringExtra("currentCity");


        hotCities = new ArrayList<>();
        hotCities.add(new HotCity("北京市", "", ""));
        hotCities.add(new HotCity("上海市", "", ""));
        hotCities.add(new HotCity("广州市", "", ""));
        hotCities.add(new HotCity("深圳市", "", ""));

        // The request is signed with CommonUtils.md5Sign(null), which suggests it carries no
        // parameters. Observing on the main thread lets the callbacks below show toasts, set
        // results and finish the activity.
        Observable<ResultBean<List<CityItem>>> observable =
                ApiClientProvider.getApiService()
                        .getCities(CommonUtils.md5Sign(null))
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

        observable.subscribe(new Subscriber<ResultBean<List<CityItem>>>() {

            @Override
            public void onCompleted() {
                Log.d("sqkx", "getCities onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                Log.d("sqkx", "getCities onError");
                e.printStackTrace();
                // With no city list there is no picker to show, so the screen closes as a cancel.
                Toast.makeText(SelectCityActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                setResult(Activity.RESULT_CANCELED);
                finish();
            }

            @Override
            public void onNext(ResultBean<List<CityItem>> resultBean) {

                Log.d("sqkx", "getCities resultBean: " + resultBean.toString());

                List<CityInfo> cities = new ArrayList<>();
                // Each returned item keeps only its name and pinyin, and the other two CityInfo
                // fields stay empty. For example, an item named 上海市 with pinyin shanghai becomes
                // CityInfo("上海市", "", "shanghai", "").
                for (CityItem item : resultBean.getData()) {
                    cities.add(new CityInfo(item.getName(), "", item.getPinyin(), ""));
                }

                // The located city starts as null, so the locate entry stays unresolved until
                // onLocate below reports one.
                CityPickerBuilder.with(SelectCityActivity.this)
                        .setCityList(cities)
                        .setLocatedCity(null)
                        .setHotCities(hotCities)
                        .setListener(new CityPickListener() {
                            @Override
                            public void onPick(int position, CityInfo data) {
                                Intent result = new Intent();
                                // The caller reads the chosen city name from the "selectCity"
                                // extra, and the position argument is not used.
                                result.putExtra("selectCity", data.getName());
                                setResult(Activity.RESULT_OK, result);
                                finish();
                            }

                            @Override
                            public void onCancel() {
                                setResult(Activity.RESULT_CANCELED);
                                finish();
                            }

                            @Override
                            public void onLocate() {

                                // After a short delay, show the city passed in as the located city
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        CityPickerBuilder.with(SelectCityActivity.this)
                                                .locateComplete(new CurrentCity(currentCity, "", ""), CityPickerBuilder.SUCCESS);
                                    }
                                }, 3000);


                            }
                        })
                        .show();
            }
        });


    }


}
