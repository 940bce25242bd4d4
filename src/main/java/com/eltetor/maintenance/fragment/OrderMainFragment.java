/*
 * Shows the user's orders in a tab strip bound to a pager built from a status list that is fetched
 * again on every resume. onResume signs and sends the request on an IO thread and handles the
 * reply on the main thread. The first reply with code 0 builds the adapter, binds the tabs and
 * adds the tab listener; later replies only swap the adapter's list. onPause unsubscribes, and
 * updateTabView restyles tabs as they are selected.
 */
package com.eltetor.maintenance.fragment;

import android.graphics.Typeface;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.eltetor.maintenance.R;
import com.eltetor.maintenance.adapter.OrderMainFragmentAdapter;
import com.eltetor.maintenance.base.BaseFragment;
import com.eltetor.maintenance.bean.MyOrderStatus;
import com.eltetor.maintenance.bean.ResultBean;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.util.CommonUtils;
import com.eltetor.maintenance.view.NoScrollViewPager;
import com.google.android.material.tabs.TabLayout;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class OrderMainFragment extends BaseFragment {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    NoScrollViewPager viewPager;

    /**
     * Replaced by each reply with code 0; on later replies the same list object is also handed to
     * the adapter.
     */
    List<MyOrderStatus> orderStatusList = new ArrayList<>();

    OrderMainFragmentAdapter adapter;
    /**
     * Chooses between building the pager and tabs (true) and only refreshing the adapter (false);
     * it flips once, after the first reply with code 0.
     */
    boolean isFirstLoad = true;
    /** The status request of the last resume, released in onPause; the next resume asks again. */
    private Subscription subscription;

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_order_main;
    }

    @Override
    public final void init() {

    }

    @Override
    public void onResume() {

        // The request has no parameters, so the signature is computed over null, as in
        // OrderAlarmService.
        String sign = CommonUtils.md5Sign(null);

        Observable<ResultBean<List<MyOrderStatus>>> observable = ApiClientProvider.getApiService().getMyOrderStatus(sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // A failed request shows the network error and leaves the current tabs as they are; on
        // first load the pager stays empty until the next resume.
        subscription = observable.subscribe(new Subscriber<ResultBean<List<MyOrderStatus>>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNext(ResultBean<List<MyOrderStatus>> resultBean) {
                Log.d("sqkx", "getMyOrderStatus onNext resultBean: "+resultBean.toString());
                // A reply with any other code is dropped without a message; only a transport
                // failure reaches onError.
                if(resultBean.getCode()==0){
                    orderStatusList = resultBean.getData();

                    Log.d("sqkx", "getMyOrderStatus onNext isFirstGetList"+isFirstLoad);

                    if(isFirstLoad){
                        adapter = new OrderMainFragmentAdapter(getChildFragmentManager(),orderStatusList);
                        // One off-screen page per status keeps every tab's page alive: four
                        // statuses give a limit of four.
                        viewPager.setOffscreenPageLimit(orderStatusList.size());
                        viewPager.setAdapter(adapter);
                        tabLayout.setupWithViewPager(viewPager);
                        viewPager.setCurrentItem(0);
                        // Tab 0 is styled by hand because the listener below is added after it is
                        // already selected, so no onTabSelected fires for it.
                        updateTabView(tabLayout.getTabAt(0),true);
                        //设置Tab点击事件
                        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                            @Override
                            public void onTabSelected(TabLayout.Tab tab) {
                                viewPager.setCurrentItem(tab.getPosition());
                                updateTabView(tab,true);
                            }

                            @Override
                            public void onTabUnselected(TabLayout.Tab tab) {
                                updateTabView(tab,false);
                            }

                            @Override
                            public void onTabReselected(TabLayout.Tab tab) {
                            }
                        });
                        isFirstLoad = false;
                    }else{
                        // Reusing the adapter keeps a second tab listener from being added on each
                        // resume.
                        adapter.statuses = orderStatusList;
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });

        super.onResume();
    }

    @Override
    public void onPause() {
        // Drops a reply still in flight so onNext never runs against a paused fragment.
        subscription.unsubscribe();
        super.onPause();
    }

    /**
     * Selected: installs a centered, bold 17sp TextView in the select color that shows the tab's
     * text. Unselected: the view stays null, so the tab goes back to its default label.
     */
    private void updateTabView(TabLayout.Tab tab,boolean selected){
        View view = null;
        if(selected){
            tab.setCustomView(null);
            TextView tv = new TextView(getActivity());
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP,17);
            tv.setTextColor(getResources().getColor(R.color.order_range_select));
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            tv.setText(tab.getText());
            view = tv;
        }
        tab.setCustomView(view);
    }

}
