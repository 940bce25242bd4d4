/*
 * Loads one order status's orders from the server a page at a time into a RecyclerView, with
 * pull-down refresh and pull-up load-more. init builds the adapter and pull handlers once, and
 * onResume fetches page 0 when MyOrdersActivity's reloadFlags entry for the status is unset or
 * true. loadData advances pageNo and signs the page request, then on the main thread replaces or
 * extends the list and switches between the list, no-data and login views. A successful response
 * sets the flag to false, so later resumes keep the loaded list until the flag is set true again.
 * Tapping a row opens its detail screen.
 */
package com.eltetor.maintenance.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

import com.eltetor.maintenance.R;
import com.eltetor.maintenance.adapter.MyOrderAdapter;
import com.eltetor.maintenance.base.BaseFragment;
import com.eltetor.maintenance.bean.MyOrderDetail;
import com.eltetor.maintenance.bean.ResultBean;
import com.eltetor.maintenance.bean.SimpleOrder;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.ui.LoginActivityNew;
import com.eltetor.maintenance.ui.MyOrderDetailActivity;
import com.eltetor.maintenance.ui.MyOrdersActivity;
import com.eltetor.maintenance.util.CommonUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrClassicDefaultFooter;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Order list for one status, loaded page by page from the server. The "status" argument selects
 * the list and is also the key into MyOrdersActivity's reloadFlags map.
 */
public class MyOrderFragment extends BaseFragment {
    @BindView(R.id.layout_refresh)
    PtrFrameLayout layoutRefresh;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.layout_no_data)
    ConstraintLayout layoutNoData;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.layout_login)
    ConstraintLayout layoutLogin;

    /**
     * Handed to the adapter when it is built. A successful refresh then swaps adapter.orders for
     * the server's list, and load-more appends to that list, not to this field.
     */
    private List<SimpleOrder> orders = new ArrayList<>();
    private MyOrderAdapter adapter;
    /**
     * pageNo is the last page loaded, or the one being fetched while a request runs. It starts at
     * -1 so the first loadData call asks for page 0. totalPage stays 0 until a response succeeds.
     */
    int pageNo = -1;
    /**
     * Read from the "status" argument in init, then sent with every page request, passed to the
     * detail screen and used as the reloadFlags key.
     */
    int orderStatus;
    private int totalPage = 0;
    /** The page requests, released in onDestroy so no reply reaches a gone fragment. */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_my_order;
    }

    @Override
    public final void init() {
        // Bundle.getInt returns 0 when the "status" key is absent, so a fragment created without
        // it lists status 0.
        orderStatus = getArguments().getInt("status");

        // 创建适配器
        if (adapter == null) {
            adapter = new MyOrderAdapter(orders,  new MyOrderAdapter.OnOrderClickListener() {
                @Override
                public void onItemClick(View v, int position, SimpleOrder order) {
                    // The row's order id and this fragment's status travel to the detail screen as
                    // intent extras.
                    int orderId = order.getOrderId();
                    Intent intent = new Intent(getActivity(), MyOrderDetailActivity.class);
                    intent.putExtra("status", orderStatus);
                    intent.putExtra("orderId", orderId);
                    startActivityByMode(intent, 1);
                }
            });
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

            // 添加下拉刷新
            PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getActivity());
            // Keys the header's stored last-update time on the activity; the footer below is set
            // up the same way for the bottom edge.
            header.setLastUpdateTimeRelateObject(getActivity());
            layoutRefresh.setHeaderView(header);
            layoutRefresh.addPtrUIHandler(header);
            PtrClassicDefaultFooter footer = new PtrClassicDefaultFooter(getActivity());
            footer.setLastUpdateTimeRelateObject(getActivity());
            layoutRefresh.setFooterView(footer);
            layoutRefresh.addPtrUIHandler(footer);

            // onLoadMoreBegin asks for the next page. onRefreshBegin resets pageNo to -1 first, because
            // loadData increments it before building the request, so a refresh always fetches page
            // 0.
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
            // Content moves 1/1.7 of the finger's travel, a refresh needs a pull of 1.2 header
            // heights, and the header takes 1000 ms to close.
            layoutRefresh.setResistance(1.7f);
            layoutRefresh.setRatioOfHeaderHeightToRefresh(1.2f);
            layoutRefresh.setDurationToClose(1000);
            // With pullToRefresh false, the refresh starts on release past that threshold rather
            // than during the pull, and the header stays shown until refreshComplete.
            layoutRefresh.setPullToRefresh(false);
            layoutRefresh.setKeepHeaderWhenRefresh(true);

        }
    }

    @Override
    public void onResume() {
        Log.d("sqkx", "MyOrderFragment onResume (status: " + orderStatus + ")");
        // A missing entry, as on a first visit, or a true entry triggers a fetch of page 0. A
        // false entry, written after a successful response, keeps the rows already loaded and
        // sends no request.
        Boolean needsReload = MyOrdersActivity.getInstance().reloadFlags.get(orderStatus);
        if (needsReload == null || needsReload) {
            //重置pageNo
            pageNo = -1;
            loadData(true);
        }
        super.onResume();
    }

    final void loadData(final boolean isRefresh) {
        // 检查是否已无更多数据
        if (!isRefresh && totalPage > 0 && totalPage == (pageNo + 1)) {
            Log.d("sqkx", "run here");
            Toast.makeText(getActivity(), R.string.these_is_no_more_data, Toast.LENGTH_SHORT).show();
            layoutRefresh.refreshComplete();
            return;
        } else {
            // pageNo is advanced before the request, so during the call it already names the page
            // in flight.
            pageNo++;
        }
        Log.d("sqkx", "getData pageNo: " + pageNo + "; isRefresh: " + isRefresh);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pageNo", String.valueOf(pageNo));
        paramsMap.put("status", String.valueOf(orderStatus));
        // The signed map holds the same pageNo and status values that are passed to getMyOrders.
        // Keep the two in step when changing either one.
        String sign = CommonUtils.md5Sign(paramsMap);
        // The call runs on the io scheduler and the subscriber below runs on the main thread, so
        // its view and adapter updates happen on the UI thread.
        Observable<ResultBean<MyOrderDetail>> observable = ApiClientProvider.getApiService().getMyOrders(sign, orderStatus, pageNo).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        subscriptions.add(observable.subscribe(new Subscriber<ResultBean<MyOrderDetail>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failure ends the pull and takes back the page number, so the next load asks
                // for the same page. A failed refresh hides the list and shows the no-data view; a
                // failed load-more keeps the loaded list.
                Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
                layoutRefresh.refreshComplete();
                pageNo--;
                if (isRefresh) {
                    layoutLogin.setVisibility(View.INVISIBLE);
                    layoutRefresh.setVisibility(View.VISIBLE);
                    layoutNoData.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onNext(ResultBean<MyOrderDetail> resultBean) {
                Log.d("sqkx", "myOrderList(" + orderStatus + ") onNext resultBean: " + resultBean.toString());
                // Code 0 is success. totalPage is taken from every page and feeds the stop check
                // at the top of loadData.
                if (resultBean.getCode() == 0) {
                    MyOrdersActivity.getInstance().reloadFlags.put(orderStatus, false);
                    MyOrderDetail orderDetail = resultBean.getData();
                    totalPage = orderDetail.getTotalPage();
                    List<SimpleOrder> orders = orderDetail.getList();
                    if (isRefresh) {
                        layoutRefresh.refreshComplete();
                        // An empty or null page 0 shows the no-data view and leaves the adapter's
                        // earlier rows behind the hidden list.
                        if (orders == null || orders.size() == 0) {
                            layoutLogin.setVisibility(View.INVISIBLE);
                            layoutRefresh.setVisibility(View.VISIBLE);
                            layoutNoData.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.INVISIBLE);
                        } else {
                            layoutLogin.setVisibility(View.INVISIBLE);
                            layoutRefresh.setVisibility(View.VISIBLE);
                            layoutNoData.setVisibility(View.INVISIBLE);
                            recyclerView.setVisibility(View.VISIBLE);

                            // notifyDataSetChanged is used because the adapter's list object is
                            // swapped, not edited, so there is no narrower change range to report.
                            adapter.orders = orderDetail.getList();
                            adapter.notifyDataSetChanged();

                            recyclerView.scrollToPosition(0);
                            Log.d("sqkx", "finishRefresh");
                        }
                    } else {
                        // The size is read before addAll so the insert range starts at the first
                        // new row: with 20 rows and 10 more, rows 20 to 29 are announced.
                        int size = adapter.orders.size();
                        List<SimpleOrder> moreOrders = orderDetail.getList();
                        // An empty or null page adds nothing, but the footer is still closed
                        // below.
                        if (moreOrders != null && moreOrders.size() > 0) {
                            adapter.orders.addAll(moreOrders);
                            adapter.notifyItemRangeInserted(size, moreOrders.size());
                        }
                        layoutRefresh.refreshComplete();
                        Log.d("sqkx", "finishRefreshLoadMore");
                    }
                } else if (resultBean.getCode() == 103) {//用户未登录
                    // Code 103 puts the login view in place of the pull layout. The reload flag is
                    // not written, so if it was unset or true, onResume fetches page 0 again.
                    layoutLogin.setVisibility(View.VISIBLE);
                    layoutRefresh.setVisibility(View.INVISIBLE);
                } else {
                    // Any other code shows the server message, ends the pull and takes back the
                    // page number, and leaves the views as they are.
                    Toast.makeText(getActivity(), resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                    layoutRefresh.refreshComplete();
                    pageNo--;
                }
            }
        }));
    }

    @OnClick(R.id.btn_login)
    public void onClick() {
        // Opens the login screen from the login view's button; on return, onResume checks the
        // reload flag as usual.
        Intent intent = new Intent(getActivity(), LoginActivityNew.class);
        startActivityByMode(intent, 1);
    }

    @Override
    public void onDestroy() {
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
