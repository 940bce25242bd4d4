/*
 * Shows a paged list of nearby orders that the user can filter, refresh and take. init builds the
 * adapter, the pull-to-refresh frame and a three-tab drop menu whose first tab holds a distance
 * and date filter panel. Tab clicks, filter confirmation, pull gestures, taps on the no-data
 * layout and onResume all lead to loadData, which waits for a location fix by posting a retry to
 * RefreshHandler every 2 seconds, then signs the query parameters and fetches one page. pageNo is
 * shared by all these paths: loadData increments it before each request and takes it back on
 * failure, so any caller wanting the first page sets it to -1 first. Taking an order goes through
 * a confirm dialog, a signed takeOrder request and a result dialog that opens the order, opens
 * registration or reloads the list.
 */
package com.eltetor.maintenance.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.eltetor.maintenance.MyApplication;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.adapter.OrderAdapter;
import com.eltetor.maintenance.base.BaseFragment;
import com.eltetor.maintenance.bean.OrderDetail;
import com.eltetor.maintenance.bean.ResultBean;
import com.eltetor.maintenance.bean.SimpleOrder;
import com.eltetor.maintenance.location.LocationManager;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.ui.EntryRegistrationActivity;
import com.eltetor.maintenance.ui.LoginActivityNew;
import com.eltetor.maintenance.ui.MainActivity;
import com.eltetor.maintenance.ui.OrderDetailActivity;
import com.eltetor.maintenance.util.CommonUtils;
import com.eltetor.maintenance.view.AlertDialogBuilder;
import com.eltetor.maintenance.widget.CheckBoxUtils;
import com.eltetor.maintenance.widget.LoadingDialogs;
import com.eltetor.maintenance.widget.MyPtrFrameLayout;
import com.eltetor.maintenance.widget.SlideRecyclerView;
import com.eltetor.maintenance.widget.simpleDropMenu.DropMenuItem;
import com.eltetor.maintenance.widget.simpleDropMenu.SimpleDropMenu;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrClassicDefaultFooter;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler2;

import rx.subscriptions.CompositeSubscription;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseFragment {
    @BindView(R.id.drop_down_menu)
    SimpleDropMenu dropMenu;
    @BindView(R.id.layout_refresh)
    MyPtrFrameLayout layoutRefresh;
    @BindView(R.id.recycler_view)
    SlideRecyclerView recyclerView;
    @BindView(R.id.layout_no_data)
    ConstraintLayout layoutNoData;
    /**
     * Check boxes of the filter panel, filled in init; each box's tag holds the numeric id sent to
     * the server, so the selection is read back through the tags.
     */
    List<CheckBox> distanceBoxes = new ArrayList<>();
    List<CheckBox> dateBoxes = new ArrayList<>();
    /**
     * Index of the drop-menu tab last clicked, sent as orderType; confirming the filter panel
     * resets it to 0.
     */
    int orderType = 0;
    /**
     * rangeId and dayId are the applied filters sent with every list request; 0 is the value after
     * a reset.
     */
    int rangeId = 0;
    int dayId = 0;
    /**
     * Choices made in the panel but not yet applied; they are copied into rangeId and dayId only
     * when the confirm button is clicked, so closing the menu another way leaves the request
     * unchanged.
     */
    int pendingRangeId = 0;
    int pendingDayId = 0;

    private OrderAdapter orderAdapter;
    private List<SimpleOrder> orders = new ArrayList<>();
    private Dialog loadingDialog;
    private Handler handler;
    /**
     * Index of the last page requested, counted from 0; -1 means none yet, so the next loadData
     * asks for page 0.
     */
    int pageNo = -1;
    /**
     * Page count from the last successful reply; while it is 0 the no-more-data check in loadData
     * is skipped.
     */
    private int totalPage = 0;
    /** The list and take-order requests, released in onDestroy so no reply reaches a gone fragment. */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * Retries loading while the location is unknown; it holds the fragment weakly so a queued
     * message does not keep it alive, and does nothing once the fragment has been collected.
     */
    static final class RefreshHandler extends Handler {
        private WeakReference<HomeFragment> fragmentRef;

        RefreshHandler(HomeFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            HomeFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Only what 1, the retry posted by loadData, is handled; it always restarts from
                // the first page, whatever kind of load was waiting.
                if (msg.what == 1) {
                    Log.d("sqkx", "ggm homeFragment handleMessage");
                    fragment.pageNo = -1;
                    fragment.loadData(true);
                }
            }
        }
    }

    @Override
    public final void init() {
        // The handler is recreated on every call, but the adapter and refresh setup below run only
        // while orderAdapter is null, so once per fragment instance.
        handler = new RefreshHandler(this);
        if (orderAdapter == null) {
            orderAdapter = new OrderAdapter(orders, new OrderAdapter.OrderClickListener() {
                @Override
                public void onRightClick(View view, int position, SimpleOrder orderBean) {

                }

                @Override
                public void onContentClick(View view, int position, SimpleOrder order) {
                    // A true result from checkLogin stops the click here; the cast requires the
                    // host activity to be MainActivity.
                    if (((MainActivity) getActivity()).checkLogin())
                        return;
                    int orderId = order.getOrderId();
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("status", 1);
                    intent.putExtra("orderId", orderId);
                    startActivityByMode(intent, 1);
                }

                @Override
                public void onTryGetClick(View view, int position, SimpleOrder order) {
                    if (((MainActivity) getActivity()).checkLogin())
                        return;
                    final int orderId = order.getOrderId();
                    new AlertDialogBuilder(getActivity()).build().setTitle(R.string.confirm_take_order).
                            setPositiveButton(R.string.confirm, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The signature is computed over the same orderId that is
                                    // passed to takeOrder, so the map and the call arguments must
                                    // stay in step.
                                    Map<String, String> map = new HashMap();
                                    map.put("orderId", String.valueOf(orderId));
                                    String sign = CommonUtils.md5Sign(map);
                                    // The request runs on an io thread and its reply is delivered
                                    // on the main thread, where the dialogs below can be shown.
                                    rx.Observable observable =
                                            ApiClientProvider.getApiService().takeOrder(sign, orderId).subscribeOn(rx.schedulers.Schedulers.io())
                                                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
                                    // Kept in subscriptions so onDestroy can drop a reply that
                                    // arrives after the fragment is gone.
                                    subscriptions.add(observable.subscribe(new rx.Subscriber() {
                                        @Override
                                        public void onCompleted() {
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                        }

                                        @Override
                                        public void onNext(Object o) {
                                            final ResultBean resultBean = (ResultBean) o;
                                            Log.d("sqkx", "takeOrder onNext resultBean: " + resultBean.toString());
                                            // 103: login required
                                            if (resultBean.getCode() == 103)
                                                new AlertDialogBuilder(getActivity()).build().setTitle(resultBean.getMsg()).
                                                        setPositiveButton(R.string.login, new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                Intent intent = new Intent(getActivity(), LoginActivityNew.class);
                                                                startActivityByMode(intent, 1);
                                                            }
                                                        }).setPositiveButtonTextColor(Color.parseColor("#2F2F2F")).show();
                                            else {
                                                // Code 0 means the order was taken: the button opens
                                                // that order; for any other code the button only
                                                // acknowledges the message and then acts on the
                                                // code.
                                                final boolean success = resultBean.getCode() == 0;
                                                new AlertDialogBuilder(getActivity()).build().setTitle(resultBean.getMsg()).
                                                        setPositiveButton(success ? R.string.have_a_look : R.string.ok, new View.OnClickListener() {
                                                            @Override
                                                            public void onClick(View v) {
                                                                if (success) {
                                                                    // Here the reply data is a SimpleOrder, while the
                                                                    // list request's data is an OrderDetail; the cast
                                                                    // depends on which request produced the reply.
                                                                    SimpleOrder order = (SimpleOrder) resultBean.getData();
                                                                    // pendingSync makes onResume reload this list from
                                                                    // page 0 when the user comes back from the details
                                                                    // screen.
                                                                    MyApplication.getInstance().setAllReloadFlags(true);
                                                                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                                                                    intent.putExtra("orderId", order.getOrderId());
                                                                    intent.putExtra("status", order.getStatus());
                                                                    MyApplication.getInstance().pendingSync = true;
                                                                    startActivityByMode(intent, 1);
                                                                } else {
                                                                    // 111: registration required
                                                                    if (resultBean.getCode() == 111) {
                                                                        Intent intent = new Intent(getActivity(), EntryRegistrationActivity.class);
                                                                        startActivityByMode(intent, 1);
                                                                    } else {
                                                                        // Any other failure code reloads the list from page
                                                                        // 0.
                                                                        pageNo = -1;
                                                                        loadData(true);
                                                                    }
                                                                }
                                                            }
                                                        }).setPositiveButtonTextColor(Color.parseColor("#2F2F2F")).show();
                                            }
                                        }
                                    }));
                                }
                            }).setNegativeButton(R.string.cancel, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }
            }, true, false);
            recyclerView.setNestedParent(layoutRefresh);
            recyclerView.setAdapter(orderAdapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

            // Header and footer are each set as a view and added as a UI handler, so both follow
            // the pull state for refresh and for load-more.
            PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getActivity());
            header.setLastUpdateTimeRelateObject(getActivity());
            layoutRefresh.setHeaderView(header);
            layoutRefresh.addPtrUIHandler(header);

            PtrClassicDefaultFooter footerView = new PtrClassicDefaultFooter(getActivity());
            footerView.setLastUpdateTimeRelateObject(getActivity());
            layoutRefresh.setFooterView(footerView);
            layoutRefresh.addPtrUIHandler(footerView);

            // A pull down restarts at page 0; a pull up at the end asks for the next page without
            // resetting pageNo.
            layoutRefresh.setPtrHandler(new PtrDefaultHandler2() {
                @Override
                public void onLoadMoreBegin(PtrFrameLayout frame) {
                    Log.d("sqkx", "onLoadMoreBegin");
                    loadData(false);
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    Log.d("sqkx", "onRefreshBegin");
                    pageNo = -1;
                    loadData(true);
                }
            });
            // Resistance 1.7 damps the finger movement; a refresh needs a pull of 1.2 times the
            // header height and starts on release because pull-to-refresh is off; the header stays
            // shown while loading and takes 1000 ms to close.
            layoutRefresh.setResistance(1.7f);
            layoutRefresh.setRatioOfHeaderHeightToRefresh(1.2f);
            layoutRefresh.setDurationToClose(1000);
            layoutRefresh.setPullToRefresh(false);
            layoutRefresh.setKeepHeaderWhenRefresh(true);
        }

        // The filter panel shown under the first drop-menu tab; it and its listeners are built on
        // every init call.
        View view = View.inflate(getActivity(), R.layout.dialog_order_range, null);
        CheckBox box1 = view.findViewById(R.id.btn_distance_1);
        CheckBox box2 = view.findViewById(R.id.btn_distance_2);
        CheckBox box3 = view.findViewById(R.id.btn_distance_3);
        distanceBoxes.add(box1);
        distanceBoxes.add(box2);
        distanceBoxes.add(box3);
        for (int i = 0; i < distanceBoxes.size(); i++) {
            CheckBox item = distanceBoxes.get(i);
            // Pre-checks the box whose tag equals the applied rangeId, so reopening the panel
            // shows the filter in force.
            if (item.getTag().toString().equals(String.valueOf(rangeId))) {
                item.setChecked(true);
            } else item.setChecked(false);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Makes the boxes a single choice: clear all, recheck the tapped box, then
                    // read its tag into pendingRangeId only; tapping a box tagged "2" sets
                    // pendingRangeId to 2 and leaves the request as it was until confirm. The tags
                    // must be integer strings for parseInt.
                    CheckBoxUtils.uncheckAll(distanceBoxes);
                    ((CheckBox) v).setChecked(true);
                    pendingRangeId = Integer.parseInt(CheckBoxUtils.getCheckedTag(distanceBoxes));
                }
            });
        }

        CheckBox dateBox1 = view.findViewById(R.id.btn_dateline_1);
        CheckBox dateBox2 = view.findViewById(R.id.btn_dateline_2);
        CheckBox dateBox3 = view.findViewById(R.id.btn_dateline_3);
        dateBoxes.add(dateBox1);
        dateBoxes.add(dateBox2);
        dateBoxes.add(dateBox3);
        for (int i = 0; i < dateBoxes.size(); i++) {
            CheckBox item = dateBoxes.get(i);
            // Same single-choice handling as the distance boxes, with dayId and pendingDayId.
            if (item.getTag().toString().equals(String.valueOf(dayId))) {
                item.setChecked(true);
            } else item.setChecked(false);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBoxUtils.uncheckAll(dateBoxes);
                    ((CheckBox) v).setChecked(true);
                    pendingDayId = Integer.parseInt(CheckBoxUtils.getCheckedTag(dateBoxes));
                }
            });
        }

        view.findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset clears only the pending values and the boxes; the applied filter stays
                // until confirm, which then sends 0 for both.
                pendingRangeId = pendingDayId = 0;
                CheckBoxUtils.uncheckAll(distanceBoxes);
                CheckBoxUtils.uncheckAll(dateBoxes);
            }
        });

        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm applies the pending filter, switches back to order type 0 and reloads
                // from page 0.
                dropMenu.closeMenu();
                rangeId = pendingRangeId;
                dayId = pendingDayId;
                orderType = 0;
                pageNo = -1;
                loadData(true);
            }
        });

        // Views and titles are matched by position, three of each; only the first tab has a panel,
        // the other two get empty views.
        List<View> views = new ArrayList<>();
        views.add(view);
        views.add(dropMenu.createEmptyView());
        views.add(dropMenu.createEmptyView());
        List<DropMenuItem> texts = new ArrayList<>();
        texts.add(new DropMenuItem(getResources().getString(R.string.common_rank), true));
        texts.add(new DropMenuItem(getResources().getString(R.string.urgency), false));
        texts.add(new DropMenuItem(getResources().getString(R.string.reservation), false));
        dropMenu.setDropDownMenu(texts, views, null);
        dropMenu.setOnDropDownMenuCallBack(new SimpleDropMenu.OnTabClickListener() {
            @Override
            public void onTabClick(int position, String name) {
                Log.d("sqkx", "dropMenu onTabClick position: " + position + "; title: " + name);
                // The tab position is sent as orderType, so a click on the third tab sends 2.
                orderType = position;
                pageNo = -1;
                loadData(true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // pendingSync is set by every login and after a successful take-order. It is cleared here
        // so the reload runs once per flag.
        if (MyApplication.getInstance().pendingSync) {
            pageNo = -1;
            loadData(true);
            MyApplication.getInstance().pendingSync = false;
        }
    }

    /**
     * With isRefresh true the page replaces the adapter's list; with false it is appended. This
     * method only increments pageNo, so callers set it to -1 before a refresh.
     */
    final void loadData(final boolean isRefresh) {
        Log.d("sqkx", "ggm homeFragment getData: isRefresh: " + isRefresh + "; hasGotLocation: " + LocationManager.getInstance().locationReady);
        // Without a location fix no request is made: the loading dialog is shown once, the pull
        // indicator is closed and a retry is posted for 2000 ms later.
        if (!LocationManager.getInstance().locationReady) {
            if (loadingDialog == null)
                loadingDialog = LoadingDialogs.show(getActivity(), "正在定位中...");
            layoutRefresh.refreshComplete();
            Message msg = Message.obtain();
            msg.what = 1;
            handler.sendMessageDelayed(msg, 2000);
            return;
        }
        LoadingDialogs.dismiss(loadingDialog);
        loadingDialog = null;
        // With the location known, any queued retry is removed so it cannot start a second
        // refresh.
        handler.removeCallbacksAndMessages(null);
        // Pages count from 0, so with totalPage 3 and pageNo 2 a load-more stops here with a toast
        // instead of asking for page 3; refreshes and a totalPage of 0 skip this check.
        if (!isRefresh && totalPage > 0 && totalPage == pageNo + 1) {
            Log.d("sqkx", "run here");
            Toast.makeText(getActivity(), R.string.these_is_no_more_data, Toast.LENGTH_SHORT).show();
            layoutRefresh.refreshComplete();
            return;
        }
        pageNo++;
        Log.d("sqkx", "getData pageNo: " + pageNo + "; isRefresh: " + isRefresh);
        // The map must hold the same values as the getOrderList arguments for the signature to
        // match; the key is spelled rangId as the request expects.
        Map<String, String> map = new HashMap();
        map.put("orderType", String.valueOf(orderType));
        map.put("rangId", String.valueOf(rangeId));
        map.put("dayId", String.valueOf(dayId));
        map.put("pageNo", String.valueOf(pageNo));
        String lat = String.valueOf(LocationManager.getInstance().latitude);
        String lon = String.valueOf(LocationManager.getInstance().longitude);
        map.put("lat", lat);
        map.put("lon", lon);
        String city = LocationManager.getInstance().adCode;
        map.put("city", city);
        String sign = CommonUtils.md5Sign(map);
        rx.Observable observable = ApiClientProvider.getApiService().getOrderList(sign, orderType, rangeId, dayId,
                pageNo, lat, lon, city).subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        subscriptions.add(observable.subscribe(new rx.Subscriber() {
            @Override
            public void onCompleted() {
            }

            // A failure ends the pull and takes back the page number, so the next load asks for
            // the same page. A failed refresh shows the no-data layout; tapping it calls onClick,
            // which reloads from page 0. A failed load-more keeps the loaded list.
            @Override
            public void onError(Throwable e) {
                Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
                layoutRefresh.refreshComplete();
                pageNo--;
                if (isRefresh) {
                    layoutNoData.setVisibility(View.VISIBLE);
                    layoutRefresh.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onNext(Object o) {
                ResultBean resultBean = (ResultBean) o;
                Log.d("sqkx", "login onNext resultBean: " + resultBean.toString());
                if (resultBean.getCode() == 0) {
                    OrderDetail detail = (OrderDetail) resultBean.getData();
                    // totalPage is updated by every successful reply, load-more included.
                    totalPage = detail.getTotalPage();
                    // This local list shadows the orders field; the adapter is given
                    // detail.getList() directly.
                    List<SimpleOrder> orders = detail.getList();
                    layoutRefresh.refreshComplete();
                    if (isRefresh) {
                        // An empty first page hides the list and shows the no-data layout, which
                        // reloads when tapped.
                        if (orders == null || orders.size() == 0) {
                            layoutNoData.setVisibility(View.VISIBLE);
                            layoutRefresh.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.INVISIBLE);
                        } else {
                            layoutNoData.setVisibility(View.INVISIBLE);
                            layoutRefresh.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.VISIBLE);
                            orderAdapter.setList(detail.getList());
                            // Scrolls to the top so a new first page is shown from its start.
                            recyclerView.scrollToPosition(0);
                            Log.d("sqkx", "finishRefresh");
                        }
                    } else {
                        // New items go after those the adapter already holds.
                        orderAdapter.appendList(orderAdapter.orders.size(), detail.getList());
                        Log.d("sqkx", "finishRefreshLoadMore");
                    }
                } else {
                    // A non-zero code is handled like a network failure for paging: the pull ends
                    // and pageNo is taken back so the same page is asked for again, but the views
                    // stay as they are.
                    Toast.makeText(getActivity(), resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                    layoutRefresh.refreshComplete();
                    pageNo--;
                }
            }
        }));
    }

    /**
     * Wired to the no-data layout by the view binding class.
     */
    @OnClick(R.id.layout_no_data)
    public void onClick() {
        pageNo = -1;
        loadData(true);
    }

    @Override
    public void onDestroy() {
        // Removes any pending location retry so loadData is not called after the fragment is
        // destroyed, and drops the replies still to come.
        if (handler != null)
            handler.removeCallbacksAndMessages(null);
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
