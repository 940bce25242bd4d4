/*
 * Fetches the about-us entries once, when the screen's data is initialised, and shows each as a
 * row of a plain list. The request runs on an io thread and its result is handled on the main
 * thread, where the adapter is built and set.
 */
package com.eltetor.maintenance.ui;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.eltetor.maintenance.R;
import com.eltetor.maintenance.base.BaseActivity1;
import com.eltetor.maintenance.bean.AboutUsItem;
import com.eltetor.maintenance.bean.ResultBean;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * About us: lists the entries of api/other/us, each as its title over its content.
 */
public class AboutUsActivity extends BaseActivity1 {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initWindow() {
    }

    @Override
    protected void initView() {
        findViewById(R.id.btn_return).setOnClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        // md5Sign(null) signs an empty parameter string, since this call takes only the sign.
        ApiClientProvider.getApiService().getAboutUs(CommonUtils.md5Sign(null))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultBean<List<AboutUsItem>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ResultBean<List<AboutUsItem>> resultBean) {
                        List<String> rows = new ArrayList<>();
                        // A non-zero code still sets an adapter, over an empty rows list, so the
                        // list shows nothing.
                        if (resultBean.getCode() == 0) {
                            for (AboutUsItem item : resultBean.getData()) {
                                // Title and content share one row string; the newline puts the
                                // content below the title in simple_list_item_1's single TextView.
                                rows.add(item.getTitle() + "\n" + item.getContent());
                            }
                        }
                        ((ListView) findViewById(R.id.list_view)).setAdapter(new ArrayAdapter<>(AboutUsActivity.this,
                                android.R.layout.simple_list_item_1, rows));
                    }
                });
    }
}
