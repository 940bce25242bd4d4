/*
 * Shows one order status's orders in a sliding RecyclerView, fetched in signed page requests with
 * pull-down refresh and pull-up load-more. init builds the adapter and pull handlers once, and
 * onResume fetches page 0 unless the status's reload flag is false. loadData advances pageNo and
 * sends the request, then on the main thread replaces or extends the list and switches between the
 * list, no-data and login views. Rows open the order detail screen. On statuses that allow
 * sliding, a confirmed cancel sends its own signed request and, on success, reloads page 0.
 */
package com.eltetor.maintenance.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

import com.eltetor.maintenance.MyApplication;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.adapter.OrderAdapter;
import com.eltetor.maintenance.base.BaseFragment;
import com.eltetor.maintenance.bean.EmptyBean;
import com.eltetor.maintenance.bean.MyOrderDetail;
import com.eltetor.maintenance.bean.ResultBean;
import com.eltetor.maintenance.bean.SimpleOrder;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.service.MaintenanceApi;
import com.eltetor.maintenance.ui.LoginActivityNew;
import com.eltetor.maintenance.ui.OrderDetailActivity;
import com.eltetor.maintenance.util.CommonUtils;
import com.eltetor.maintenance.view.AlertDialogBuilder;
import com.eltetor.maintenance.widget.MyPtrFrameLayout;
import com.eltetor.maintenance.widget.SlideRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrClassicDefaultFooter;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Uses the same paging and reload rules as MyOrderFragment. Here the reload flags live in
 * MyApplication's reloadFlags, rows can offer a cancel action, and list changes go through the
 * adapter's setList and appendList.
 */
public class OrderFragment extends BaseFragment {
    @BindView(R.id.layout_refresh)
    MyPtrFrameLayout layoutRefresh;
    @BindView(R.id.recycler_view)
    SlideRecyclerView recyclerView;
    @BindView(R.id.layout_no_data)
    ConstraintLayout layoutNoData;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.layout_login)
    ConstraintLayout layoutLogin;

    /**
     * Given to the adapter when it is built; later refreshes and load-more change the adapter's
     * contents through setList and appendList.
     */
    private List<SimpleOrder> orders = new ArrayList<>();
    private OrderAdapter adapter;
    /**
     * pageNo is the last page loaded, or the one being fetched while a request runs. It starts at
     * -1 so the first load asks for page 0. totalPage stays 0 until a response succeeds.
     */
    int pageNo = -1;
    /**
     * Read from the "status" argument in init, then sent with each page request, passed to the
     * detail screen, used as the reloadFlags key and checked to allow sliding.
     */
    int orderStatus;
    private int totalPage = 0;
    /** The page requests, released in onDestroy so no reply reaches a gone fragment. */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public final int getLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    public final void init() {
        // Bundle.getInt gives 0 when the key is absent.
        orderStatus = getArguments().getInt("status");

        // 创建适配器
        if (adapter == null) {
            // For example, status 3 gives canSlideDelete true and status 1 gives false;
            // canInstantGet is always false here.
            boolean canInstantGet = false;
            // 状态为2、3、4的订单允许侧滑
            boolean canSlideDelete = orderStatus == 2 || orderStatus == 3 || orderStatus == 4;

            adapter = new OrderAdapter(orders, new OrderAdapter.OrderClickListener() {
                @Override
                public void onContentClick(View v, int position, SimpleOrder order) {
                    // The row's order id and this fragment's status go to OrderDetailActivity as
                    // intent extras.
                    int orderId = order.getOrderId();
                    Intent intent = new Intent(getActivity(), OrderDetailActivity.class);
                    intent.putExtra("status", orderStatus);
                    intent.putExtra("orderId", orderId);
                    startActivityByMode(intent, 1);
                }

                @Override
                public void onTryGetClick(View v, int position, SimpleOrder order) {
                }

                @Override
                public void onRightClick(View v, int position, SimpleOrder order) {
                    // The row's slide menu is closed before the dialog opens, so it is not left
                    // open whichever button is pressed.
                    recyclerView.closeMenu();
                    // Final so that the dialog's listener can read it after this method returns.
                    final int orderId = order.getOrderId();
                    new AlertDialogBuilder(getActivity())
                            .build()
                            .setTitle(R.string.confirm_to_cancel_order)
                            .setPositiveButton(R.string.confirm, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    MaintenanceApi api = ApiClientProvider.getApiService();
                                    Map<String, String> paramsMap = new HashMap<>();
                                    // Only orderId is signed, and the same value is passed to
                                    // cancelOrder; the two must stay in step.
                                    paramsMap.put("orderId", String.valueOf(orderId));
                                    String sign = CommonUtils.md5Sign(paramsMap);
                                    // As with page requests, the call runs on the io scheduler and
                                    // the subscriber runs on the main thread.
                                    Observable<ResultBean<EmptyBean>> observable = api.cancelOrder(sign, orderId).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
                                    observable.subscribe(new Subscriber<ResultBean<EmptyBean>>() {
                                        @Override
                                        public void onCompleted() {
                                            Log.d("sqkx", "cancelOrder onCompleted");
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            // A network failure is only logged; no toast is shown
                                            // and the list is not reloaded.
                                            Log.d("sqkx", "cancelOrder onError");
                                        }

                                        @Override
                                        public void onNext(ResultBean<EmptyBean> resultBean) {
                                            Log.d("sqkx", "cancelOrder responseBody: " + resultBean.toString());
                                            // After a successful cancel, pageNo is set to -1 and
                                            // page 0 is fetched so the rows match the server
                                            // again; that fetch's success sets the reload flag to
                                            // false.
                                            if (resultBean.getCode() == 0) {
                                                Toast.makeText(getActivity(), R.string.cancel_successfully, Toast.LENGTH_SHORT).show();
                                                //重置pageNo
                                                pageNo = -1;
                                                loadData(true);
                                            } else {
                                                // A non-zero code shows the server's message and
                                                // leaves the list as it is.
                                                Toast.makeText(getActivity(), resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    });
                                }
                            })
                            .setPositiveButtonTextColor(Color.parseColor("#FB8966"))
                            .setNegativeButton(R.string.cancel, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            })
                            .setNegativeButtonTextColor(Color.parseColor("#2F2F2F"))
                            .show();
                }
            }, canInstantGet, canSlideDelete);
            recyclerView.setNestedParent(layoutRefresh);
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

            // 添加下拉刷新
            PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(getActivity());
            // Header and footer keep their last-update time keyed on the activity, as in
            // MyOrderFragment.
            header.setLastUpdateTimeRelateObject(getActivity());
            layoutRefresh.setHeaderView(header);
            layoutRefresh.addPtrUIHandler(header);
            PtrClassicDefaultFooter footer = new PtrClassicDefaultFooter(getActivity());
            footer.setLastUpdateTimeRelateObject(getActivity());
            layoutRefresh.setFooterView(footer);
            layoutRefresh.addPtrUIHandler(footer);

            // A pull down reloads from page 0 by setting pageNo to -1 before loadData's increment;
            // a pull up asks for pageNo + 1.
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
            // Same pull tuning as MyOrderFragment: resistance 1.7, refresh at 1.2 header heights,
            // 1000 ms to close, refresh on release, header kept while refreshing.
            layoutRefresh.setResistance(1.7f);
            layoutRefresh.setRatioOfHeaderHeightToRefresh(1.2f);
            layoutRefresh.setDurationToClose(1000);
            layoutRefresh.setPullToRefresh(false);
            layoutRefresh.setKeepHeaderWhenRefresh(true);

        }
    }

    @Override
    public void onResume() {
        Log.d("sqkx", "ggm OrderFragment onResume (status: " + orderStatus + ")");
        // Example: after status 2 has loaded once, its flag is false, so returning to it sends no
        // request; an unset entry or true fetches page 0.
        Boolean needsReload = MyApplication.getInstance().reloadFlags.get(orderStatus);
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
            // Advanced before the request, so pageNo names the page in flight until a failure
            // takes it back.
            pageNo++;
        }
        Log.d("sqkx", "getData pageNo: " + pageNo + "; isRefresh: " + isRefresh);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("pageNo", String.valueOf(pageNo));
        paramsMap.put("status", String.valueOf(orderStatus));
        // The signed map must hold the same pageNo and status values that are passed to
        // getMyOrders.
        String sign = CommonUtils.md5Sign(paramsMap);
        // Runs on the io scheduler with the subscriber on the main thread, so the view updates
        // below happen on the UI thread.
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
                // Code 0 is success: the status's reload flag is set to false, and totalPage,
                // taken from every page, feeds the stop check in loadData.
                if (resultBean.getCode() == 0) {
                    MyApplication.getInstance().reloadFlags.put(orderStatus, false);
                    MyOrderDetail orderDetail = resultBean.getData();
                    totalPage = orderDetail.getTotalPage();
                    List<SimpleOrder> orders = orderDetail.getList();
                    // Unlike MyOrderFragment, refreshComplete runs for every successful response, before the
                    // refresh and load-more branches.
                    layoutRefresh.refreshComplete();
                    if (isRefresh) {
                        // An empty or null page 0 shows the no-data view instead of calling
                        // setList, so the adapter keeps its earlier rows behind the hidden list.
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

                            // setList replaces the adapter's rows with page 0, then the list
                            // scrolls back to the top.
                            adapter.setList(orderDetail.getList());

                            recyclerView.scrollToPosition(0);
                            Log.d("sqkx", "finishRefresh");
                        }
                    } else {
                        // The current row count is the insert position, so a page's rows follow
                        // those already shown: with 20 rows, the new ones start at 20.
                        adapter.appendList(adapter.orders.size(), orderDetail.getList());
                        Log.d("sqkx", "finishRefreshLoadMore");
                    }
                } else if (resultBean.getCode() == 103) {//用户未登录
                    // Code 103 swaps the pull layout for the login view and does not write the
                    // reload flag, so an unset or true flag reloads page 0 on the next resume.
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
        // Opens the login screen from the login view's button.
        Intent intent = new Intent(getActivity(), LoginActivityNew.class);
        startActivityByMode(intent, 1);
    }

    @Override
    public void onDestroy() {
        subscriptions.unsubscribe();
        super.onDestroy();
    }
}
