/*
 * Shows a paged list of invite records, with an invite count and a total, loaded through
 * MaintenanceApi.getInviteDetails and driven by a pull-to-refresh frame. initView sets up the
 * RecyclerView and the PtrFrameLayout once and then loads page 0. After that, a pull down resets
 * pageNo and reloads, and a pull up appends the next page. pageNo and totalPage are shared between
 * the pull callbacks and the RxJava subscriber, which runs on the main thread. initView reads the
 * bound view fields, so the view binding must have run before it.
 */
package com.eltetor.maintenance.ui;

import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import rx.Observable;
import rx.Subscriber;

import com.eltetor.maintenance.R;
import com.eltetor.maintenance.adapter.InviteDetailAdapter;
import com.eltetor.maintenance.base.BaseActivity1;
import com.eltetor.maintenance.bean.InviteDetail;
import com.eltetor.maintenance.bean.InviteItem;
import com.eltetor.maintenance.bean.InvitePage;
import com.eltetor.maintenance.bean.ResultBean;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.service.MaintenanceApi;
import com.eltetor.maintenance.util.CommonUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InviteDetailActivity extends BaseActivity1 {
    @BindView(R.id.btn_return)
    ConstraintLayout btnReturn;
    @BindView(R.id.layout_no_data)
    ConstraintLayout layoutNoData;
    @BindView(R.id.txt_count)
    TextView txtCount;
    @BindView(R.id.txt_total_integral)
    TextView txtTotalIntegral;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.layout_refresh)
    PtrFrameLayout layoutRefresh;
    @BindView(R.id.layout_data)
    ConstraintLayout layoutData;
    /**
     * Index of the last page requested and not failed. At -1 nothing has been requested yet, so
     * the next loadData asks for page 0.
     */
    int pageNo = -1;
    /**
     * Page count from the latest successful response. It stays -1 until a response arrives, which
     * keeps the end-of-list check in loadData switched off.
     */
    private int totalPage = -1;
    private InviteDetailAdapter adapter;
    /**
     * Handed to the adapter when it is created; a refresh then replaces the adapter's list with
     * the page's own list, so later appends go to that list.
     */
    private List<InviteItem> items = new ArrayList<>();

    @Override
    public final void initWindow() {

    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_invite_detail;
    }

    @Override
    public final void initData() {
    }

    @OnClick(R.id.btn_return)
    public void onClick() {
        finish();
    }

    @Override
    public final void initView() {
        // The guard stops a repeated initView from adding a second divider, header, footer and
        // handler; the load at the end still runs on every call.
        if (adapter == null) {
            adapter = new InviteDetailAdapter(items);
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_inset));
            // Index -1 places this decoration after any that were already added.
            recyclerView.addItemDecoration(itemDecoration, -1);

            in.srain.cube.views.ptr.PtrClassicDefaultHeader header = new in.srain.cube.views.ptr.PtrClassicDefaultHeader(this);
            header.setLastUpdateTimeRelateObject(this);
            layoutRefresh.setHeaderView(header);
            layoutRefresh.addPtrUIHandler(header);
            in.srain.cube.views.ptr.PtrClassicDefaultFooter footer = new in.srain.cube.views.ptr.PtrClassicDefaultFooter(this);
            footer.setLastUpdateTimeRelateObject(this);
            layoutRefresh.setFooterView(footer);
            layoutRefresh.addPtrUIHandler(footer);
            // PtrDefaultHandler2 handles both directions: a pull down calls onRefreshBegin and a
            // pull up calls onLoadMoreBegin.
            layoutRefresh.setPtrHandler(new PtrDefaultHandler2() {
                @Override
                public void onLoadMoreBegin(PtrFrameLayout frame) {
                    Log.d("sqkx", "onLoadMoreBegin");
                    loadData(false);
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    Log.d("sqkx", "onRefreshBegin");
                    // Reset so that the increment in loadData requests page 0 again.
                    pageNo = -1;
                    loadData(true);
                }
            });


            layoutRefresh.setResistance(1.7f);
            layoutRefresh.setRatioOfHeaderHeightToRefresh(1.2f);
            layoutRefresh.setDurationToClose(1000);
            // With false, the refresh starts on release rather than as soon as the pull passes the
            // 1.2 times header height threshold.
            layoutRefresh.setPullToRefresh(false);
            layoutRefresh.setKeepHeaderWhenRefresh(true);
        }

        // First load; because pageNo starts at -1, this requests page 0.
        loadData(true);
    }

    /**
     * isRefresh true replaces the shown list and false appends to it. pageNo is advanced before
     * the request and goes back when the request fails or is refused.
     */
    final void loadData(final boolean isRefresh) {
        Log.d("sqkx", "getDetailData isRefresh: " + isRefresh + "; totalPage: " + totalPage + "; pageNo: " + pageNo);
        if (!isRefresh) {
            // the last page has already been loaded
            if (totalPage > 0 && totalPage == pageNo + 1) {
                Log.d("sqkx", "run here");
                Toast.makeText(this, R.string.these_is_no_more_data, Toast.LENGTH_SHORT).show();
                layoutRefresh.refreshComplete();
                return;
            }
        }

        // Advanced before the call so the request and the subscriber use the same page; onError
        // and a nonzero code step it back, so the same page is asked for next time.
        pageNo++;
        Log.d("sqkx", "getDetailData pageNo: " + pageNo + "; isRefresh: " + isRefresh);
        MaintenanceApi api = ApiClientProvider.getApiService();
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(pageNo));
        // The sign is computed from a map that holds only pageNo, and it is sent together with
        // that same pageNo.
        String sign = CommonUtils.md5Sign(params);
        Observable<ResultBean<InviteDetail>> observable = api.getInviteDetails(sign, pageNo);
        // The request runs on the io scheduler and the callbacks run on the Android main thread,
        // which they need because they change views.
        Observable<ResultBean<InviteDetail>> scheduledObservable = observable.subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        scheduledObservable.subscribe(new Subscriber<ResultBean<InviteDetail>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Any failure, on a refresh or a load-more, swaps the data layout for the no-data
                // layout.
                layoutNoData.setVisibility(View.VISIBLE);
                layoutData.setVisibility(View.INVISIBLE);
                Toast.makeText(InviteDetailActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                pageNo--;
                layoutRefresh.refreshComplete();
            }

            @Override
            public void onNext(ResultBean<InviteDetail> resultBean) {
                Log.d("sqkx", "login onNext resultBean: " + resultBean.toString());
                // Code 0 means success. Any other code shows the server message, ends the pull and
                // leaves the list and totals as they were.
                if (resultBean.getCode() == 0) {
                    InviteDetail inviteDetail = resultBean.getData();
                    InvitePage page = inviteDetail.getPage();
                    int count = inviteDetail.getCount();
                    // The count is shown with a fixed suffix appended.
                    txtCount.setText(count + "\u4eba");
                    txtTotalIntegral.setText(String.valueOf(inviteDetail.getTotal()));

                    // Updated on every successful response, whether refresh or load-more, so the
                    // end-of-list check uses the latest count.
                    totalPage = page.getTotalPage();
                    List<InviteItem> list = page.getList();
                    if (isRefresh) {
                        // An empty or null first page shows the no-data layout instead of the
                        // list.
                        if (list == null || list.size() == 0) {
                            layoutNoData.setVisibility(View.VISIBLE);
                            layoutData.setVisibility(View.INVISIBLE);
                        } else {
                            // The list is replaced rather than cleared and refilled, so
                            // notifyDataSetChanged redraws every row.
                            adapter.items = page.getList();
                            adapter.notifyDataSetChanged();
                            layoutRefresh.refreshComplete();
                            Log.d("sqkx", "finishRefresh");
                        }
                    } else {
                        // The old size is where the new rows start. With 10 rows and 10 new items,
                        // rows 10 to 19 are reported as inserted.
                        int startPos = adapter.items.size();
                        List<InviteItem> newItems = page.getList();
                        // A null or empty page appends nothing, but refreshComplete is called either way.
                        if (newItems != null && newItems.size() > 0) {
                            adapter.items.addAll(newItems);
                            adapter.notifyItemRangeInserted(startPos, newItems.size());
                        }
                        layoutRefresh.refreshComplete();
                        Log.d("sqkx", "finishRefreshLoadMore");
                    }
                } else {
                    Toast.makeText(InviteDetailActivity.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                    pageNo--;
                    layoutRefresh.refreshComplete();
                }
            }
        });
    }
}
