/*
 * Shows the orders in tabs, one page per order status, or an empty layout when every status count
 * is zero. initWindow sets needsReload, and onResume then requests the status list on an IO thread
 * and handles the reply on the main thread. The first reply that carries orders builds the pager
 * adapter and links the TabLayout to the ViewPager. Later replies only hand the new list to that
 * adapter. A static reference to the latest instance is kept for other code to reach this screen.
 */
package com.eltetor.maintenance.ui;

import android.util.Log;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import rx.Observable;
import rx.Subscriber;

import com.eltetor.maintenance.R;
import com.eltetor.maintenance.adapter.MyOrderFragmentAdapter;
import com.eltetor.maintenance.base.BaseActivity1;
import com.eltetor.maintenance.bean.MyOrderStatus;
import com.eltetor.maintenance.bean.ResultBean;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.util.CommonUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyOrdersActivity extends BaseActivity1 {
    /**
     * Set in initView, so getInstance returns the most recently created instance, or null before
     * any has been created.
     */
    private static MyOrdersActivity instance;
    public static MyOrdersActivity getInstance() {
        return instance;
    }

    @BindView(R.id.btn_return)
    ConstraintLayout btnReturn;
    @BindView(R.id.layout_empty) ConstraintLayout layoutEmpty;
    @BindView(R.id.tab_layout) TabLayout tabLayout;
    @BindView(R.id.view_pager) ViewPager viewPager;
    @BindView(R.id.layout_content) ConstraintLayout layoutContent;

  /**
   * Created on the first reply that has orders and null until then, so the else branch in onResume
   * relies on firstLoad already being false.
   */
  MyOrderFragmentAdapter pagerAdapter;

  /**
   * Gates the status request in onResume. It is set true by initWindow and cleared only after a
   * reply with code 0, so later resumes fetch again only if it is set true again.
   */
  boolean needsReload = false;

  /**
   * Per-key reload markers. setAllReloadFlags rewrites the values of keys already present and
   * never adds a key.
   */
  public Map<Integer, Boolean> reloadFlags = new HashMap<>();

  List<MyOrderStatus> orderStatuses = new ArrayList<>();
  /**
   * Stays true until a reply with a non-zero total count has built the adapter, so replies that
   * only show the empty layout don't use it up.
   */
  boolean firstLoad = true;

  @Override
  public final int getLayoutId() {
    return R.layout.activity_my_orders;
  }

  @Override
  public final void initView() {
    // Publishes this activity through getInstance.
    instance = this;
  }

  @Override
  public final void initData() {
  }

  @Override
  public final void initWindow() {
    // Forces the next onResume to fetch the status list; initWindow's rules then mark every known
    // reload flag as stale.
    needsReload = true;
    setAllReloadFlags(true);
  }

  @Override
  public void onResume() {
    super.onResume();
    if (needsReload) {
      // The request is signed with md5Sign over no parameters.
      String sign = CommonUtils.md5Sign(null);
      // The network call runs on the IO scheduler and results come back on the main thread, so the
      // views below can be changed in onNext.
      Observable request = ApiClientProvider.getApiService().getMyOrderStatus(sign)
              .subscribeOn(rx.schedulers.Schedulers.io())
              .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
      request.subscribe(new Subscriber() {

                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(Object o) {
                  ResultBean resultBean = (ResultBean) o;
                  Log.d("sqkx", "getMyOrderStatus onNext resultBean: " + resultBean.toString());
                  // Any other code leaves needsReload true and the views unchanged, so the next
                  // onResume asks again.
                  if (resultBean.getCode() == 0) {
                    orderStatuses = (List<MyOrderStatus>) resultBean.getData();
                    needsReload = false;
                    // 判断是否有数据
                    int count = 0;
                    // Example: counts 0, 2 and 1 sum to 3, so the content layout shows; counts
                    // that are all 0 show the empty layout instead.
                    for (MyOrderStatus status : orderStatuses) {
                      count += status.getCount();
                    }
                    boolean hasData = count != 0;
                    layoutEmpty.setVisibility(hasData ? View.INVISIBLE : View.VISIBLE);
                    layoutContent.setVisibility(hasData ? View.VISIBLE : View.INVISIBLE);
                    // Returning here leaves firstLoad true, so the adapter is built on the first
                    // later reply that has orders.
                    if (! hasData) {
                      return;
                    }

                    if (firstLoad) {
                      pagerAdapter = new MyOrderFragmentAdapter(getSupportFragmentManager(), orderStatuses);
                      // Keeps every status page alive. With four statuses the limit is 4, so
                      // switching tabs doesn't recreate the fragments.
                      viewPager.setOffscreenPageLimit(orderStatuses.size());
                      viewPager.setAdapter(pagerAdapter);
                      tabLayout.setupWithViewPager(viewPager);
                      // A non-zero sum needs at least one status in the list, so tab 0 exists
                      // here.
                      tabLayout.getTabAt(0).select();
                      // Moves the pager to the picked tab's position and logs that position.
                      tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                          Log.d("sqkx", "onTabSelected position: " + tab.getPosition());
                          viewPager.setCurrentItem(tab.getPosition());
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {

                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {

                        }
                      });
                      firstLoad = false;
                    } else {
                      // Reuses the existing adapter: it swaps in the new list and asks the pager
                      // to refresh its pages.
                      pagerAdapter.statuses = orderStatuses;
                      pagerAdapter.notifyDataSetChanged();
                    }
                  }
                }
              });
    }
  }

  @OnClick(R.id.btn_return)
  public void onClick() {
    finish();
  }

  /**
   * Sets every existing key in reloadFlags to value; initWindow calls it with true. Putting a
   * value under a key that is already present doesn't change the map's structure, so doing it
   * while iterating keySet doesn't throw.
   */
  public final void setAllReloadFlags(boolean value) {
    for (Integer key : reloadFlags.keySet()) {
      reloadFlags.put(key, value);
    }
  }
}
