/*
 * Shows one of two paged money-record lists, chosen by the detail_type intent extra, with a
 * pull-to-refresh frame for reloading and paging. initView picks the title and sets up the list
 * and frame once, then loads page 0. loadData chooses getExtMoneyDetails or getAllMoneyDetails
 * from detailType, advances pageNo, and handles the result on the main thread, either replacing or
 * appending rows. pageNo, totalPage and detailType are shared between the pull callbacks and the
 * subscriber, and the empty-state text follows detailType.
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
import com.eltetor.maintenance.adapter.DetailAdapter;
import com.eltetor.maintenance.base.BaseActivity1;
import com.eltetor.maintenance.bean.MoneyDetail;
import com.eltetor.maintenance.bean.MoneyDetailItem;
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

public class ListActivity extends BaseActivity1 {
    /**
     * These two values are the detail_type values that loadData switches on, and also the indices
     * into labelResIds and emptyResIds.
     */
    private final int TYPE_DETAIL = 0;
    private final int TYPE_INCOME = 1;
    @BindView(R.id.btn_return)
    ConstraintLayout btnReturn;
    @BindView(R.id.label)
    TextView label;
    @BindView(R.id.layout_no_data)
    ConstraintLayout layoutNoData;
    @BindView(R.id.txt_no_data)
    TextView txtNoData;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.layout_refresh)
    PtrFrameLayout layoutRefresh;
    @BindView(R.id.layout_content)
    ConstraintLayout layoutContent;
    /**
     * Index of the last page requested and not failed. At -1 nothing has been requested, so the
     * first request is page 0.
     */
    int pageNo = -1;
    /**
     * Read from the intent in initView with 0 as the default; it indexes both resource arrays and
     * picks the API call.
     */
    private int detailType = -1;
    /**
     * Page count from the latest successful response. It stays -1 until a response arrives, which
     * keeps the end-of-list check switched off.
     */
    private int totalPage = -1;
    private DetailAdapter adapter;
    private List<MoneyDetailItem> items = new ArrayList<>();
    /**
     * Both arrays are indexed by detailType, so their order must match TYPE_DETAIL and
     * TYPE_INCOME.
     */
    private int[] labelResIds = {R.string.detail, R.string.income_expenditure_detail};
    private int[] emptyResIds = {R.string.no_withdraw_deposit_records, R.string.no_income_expenditure_records};

    @Override
    public final void initWindow() {

    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_list;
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
        // Read outside the guard, so every initView call picks up the current intent's type and
        // title.
        detailType = getIntent().getIntExtra("detail_type", 0);
        label.setText(labelResIds[detailType]);
        // The guard stops a repeated initView from adding a second divider, header, footer and
        // handler.
        if (adapter == null) {
            adapter = new DetailAdapter(items);
            recyclerView.setAdapter(adapter);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
            itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_inset));
            recyclerView.addItemDecoration(itemDecoration, -1);

            in.srain.cube.views.ptr.PtrClassicDefaultHeader header = new in.srain.cube.views.ptr.PtrClassicDefaultHeader(this);
            header.setLastUpdateTimeRelateObject(this);
            layoutRefresh.setHeaderView(header);
            layoutRefresh.addPtrUIHandler(header);
            in.srain.cube.views.ptr.PtrClassicDefaultFooter footer = new in.srain.cube.views.ptr.PtrClassicDefaultFooter(this);
            footer.setLastUpdateTimeRelateObject(this);
            layoutRefresh.setFooterView(footer);
            layoutRefresh.addPtrUIHandler(footer);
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

        // Advanced before the call; onError and a nonzero code step it back so the same page is
        // requested next time.
        pageNo++;
        Log.d("sqkx", "getDetailData pageNo: " + pageNo + "; isRefresh: " + isRefresh);
        MaintenanceApi api = ApiClientProvider.getApiService();
        Observable<ResultBean<MoneyDetail>> observable = null;
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", String.valueOf(pageNo));
        // The sign is computed from a map that holds only pageNo, and it is sent with that same
        // pageNo for either type.
        String sign = CommonUtils.md5Sign(params);

        // TYPE_DETAIL uses getExtMoneyDetails and TYPE_INCOME uses getAllMoneyDetails; both take
        // the same sign and page.
        switch (detailType) {
            case TYPE_DETAIL:
                observable = api.getExtMoneyDetails(sign, pageNo);
                break;
            case TYPE_INCOME:
                observable = api.getAllMoneyDetails(sign, pageNo);
                break;
        }
        // Reached only when detailType matches neither case.
        if (observable == null) {
            Log.d("sqkx", "call in ListActivity is null");
            return;
        }

        // The request runs on the io scheduler and the callbacks run on the main thread, which
        // they need because they change views.
        observable.subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultBean<MoneyDetail>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failure shows the empty message for the current type.
                layoutNoData.setVisibility(View.VISIBLE);
                txtNoData.setText(emptyResIds[detailType]);
                pageNo--;
                layoutRefresh.refreshComplete();
            }

            @Override
            public void onNext(ResultBean<MoneyDetail> resultBean) {
                Log.d("sqkx", "login onNext resultBean: " + resultBean.toString());
                // Any code other than 0 shows the server message, ends the pull and leaves the
                // list as it was.
                if (resultBean.getCode() == 0) {
                    MoneyDetail detail = resultBean.getData();
                    // Updated on every successful response, so the end-of-list check uses the
                    // latest count.
                    totalPage = detail.getTotalPage();
                    List<MoneyDetailItem> list = detail.getList();
                    if (isRefresh) {
                        // An empty refresh clears the shown rows, shows the type's empty message
                        // and ends the pull.
                        if (list == null || list.size() == 0) {
                            adapter.items.clear();
                            adapter.notifyDataSetChanged();
                            layoutNoData.setVisibility(View.VISIBLE);
                            txtNoData.setText(emptyResIds[detailType]);
                            layoutRefresh.refreshComplete();
                        } else {
                            // Hides the no-data layout left by an earlier empty result or failure.
                            layoutNoData.setVisibility(View.GONE);
                            // The list is replaced rather than refilled, so notifyDataSetChanged
                            // redraws every row.
                            adapter.items = detail.getList();
                            adapter.notifyDataSetChanged();
                            layoutRefresh.refreshComplete();
                            Log.d("sqkx", "finishRefresh");
                        }
                    } else {
                        // The old size is where the new rows start. With 20 rows and 10 new items,
                        // rows 20 to 29 are reported as inserted.
                        int startPos = adapter.items.size();
                        // A null or empty page appends nothing, but refreshComplete is still called.
                        if (list != null && list.size() > 0) {
                            adapter.items.addAll(list);
                            adapter.notifyItemRangeInserted(startPos, list.size());
                        }
                        layoutRefresh.refreshComplete();
                        Log.d("sqkx", "finishRefreshLoadMore");
                    }
                } else {
                    Toast.makeText(ListActivity.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                    pageNo--;
                    layoutRefresh.refreshComplete();
                }
            }
        });
    }
}
