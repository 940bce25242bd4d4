/*
 * Shows the priced items of one repair order: the order id comes from the launching intent, the
 * order's objects are fetched from the maintenance API with an MD5 signature of the parameters,
 * and the chosen items fill a vertical list. The request runs on an IO thread and its result
 * arrives on the main thread, where the first model marked selected sets the model-name text and
 * chooses the item group at the same index, and the order total is shown. The subscription is
 * dropped in onDestroy, and the return button closes the screen.
 */
package com.eltetor.maintenance.ui;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.eltetor.maintenance.R;
import com.eltetor.maintenance.adapter.recycler.ServiceItemShowAdapter;
import com.eltetor.maintenance.base.BaseActivity1;
import com.eltetor.maintenance.bean.ResultBean;
import com.eltetor.maintenance.bean.service.Item;
import com.eltetor.maintenance.bean.service.Model;
import com.eltetor.maintenance.bean.service.ServiceBean;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.service.MaintenanceApi;
import com.eltetor.maintenance.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 显示价单
 */
public class ShowServiceActivity extends BaseActivity1 {
    @BindView(R.id.txt_select_type)
    TextView txtSelectType;//车型
    @BindView(R.id.service_recycler_view)
    RecyclerView serviceRecyclerView;
    @BindView(R.id.txt_total_price)
    TextView txtTotalPrice;//合计

    private ServiceItemShowAdapter serviceItemShowAdapter;
    /**
     * Stays -1 when the intent carries no orderId; the request is then still sent with -1.
     */
    private int orderId = -1;
    private ServiceBean serviceBean;
    /**
     * The same list instance is handed to the adapter, and onNext appends the filtered items to
     * it.
     */
    private List<Item> itemList = new ArrayList<>();
    /**
     * The order objects request, dropped in onDestroy so a late reply does not reach a closed
     * screen.
     */
    private rx.Subscription subscription;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_show_service;
    }

    @Override
    public final void initWindow() {

    }

    @Override
    public final void initData() {

    }

    @Override
    public final void initView() {
        serviceRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        serviceItemShowAdapter = new ServiceItemShowAdapter(this, itemList);
        serviceRecyclerView.setAdapter(serviceItemShowAdapter);

        //获取订单ID
        orderId = getIntent().getIntExtra("orderId", -1);
        MaintenanceApi maintenanceApi = ApiClientProvider.getApiService();
        // The signature is computed only over orderId, the same value passed as the call's second
        // argument.
        Map<String, String> signMap = new HashMap<>();
        signMap.put("orderId", String.valueOf(orderId));
        // subscribeOn runs the request on the IO scheduler and observeOn moves the callbacks to
        // the main thread, so onNext can update the views directly.
        rx.Observable<ResultBean<ServiceBean>> repairOrderObjectList = maintenanceApi.getOrderObjects(CommonUtils.md5Sign(signMap), orderId)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

        subscription = repairOrderObjectList
                .subscribe(new rx.Subscriber<ResultBean<ServiceBean>>() {
                    @Override
                    public void onCompleted() {
                        Log.d("sqkx", "repairOrderObjectList onCompleted");
                    }

                    // Errors are only logged, so a failed request leaves the model text, total and
                    // list empty.
                    @Override
                    public void onError(Throwable e) {
                        Log.d("sqkx", "repairOrderObjectList onError");
                    }

                    @Override
                    public void onNext(ResultBean<ServiceBean> resultBean) {
                        Log.d("sqkx", "repairOrderObjectList responseBody: " + resultBean.toString());
                        // Only code 0 fills the screen; any other code is ignored without a
                        // message.
                        if (resultBean.getCode() == 0) {
                            serviceBean = resultBean.getData();
                            //获取车型
                            List<Model> models = serviceBean.getModels();
                            List<Item> items = new ArrayList<>();
                            //获取已经选择的车型（selected=1的车型）
                            for (int i = 0; i < models.size(); i++) {
                                Model model = models.get(i);
                                if (model.getSelected() == 1) {
                                    txtSelectType.setText(model.getModelName());
                                    items = serviceBean.getRepairOrderObjects().get(i).getList();
                                    break;
                                }
                            }
                            txtTotalPrice.setText("￥" + serviceBean.getTotalMoney());

                            // Example: a type 1 item with money 0.0 is dropped and one with money
                            // 25.5 is kept; a non-type-1 item is kept only when isSelect is 1.
                            for (int i = 0; i < items.size(); i++) {
                                Item item = items.get(i);
                                if (item.getItemType() == 1) {//有价格的保养项目
                                    //选移除0元的数据
                                    if (item.getMoney() > 0.001f) {
                                        // Adding at index size() appends, keeping the server's
                                        // item order.
                                        itemList.add(itemList.size(), item);
                                    }
                                } else {
                                    //审核结果为选中的放进去
                                    if (item.getIsSelect()==1) {
                                        itemList.add(itemList.size(), item);
                                    }
                                }
                            }
                            // This assigns the same list the adapter already holds;
                            // notifyDataSetChanged then redraws all rows.
                            serviceItemShowAdapter.items = itemList;
                            serviceItemShowAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }


    @Override
    protected void onDestroy() {
        // subscription is null if initView never subscribed; unsubscribing before super stops a
        // late reply from touching this screen's views.
        if (subscription != null) subscription.unsubscribe();
        super.onDestroy();
    }

    @OnClick(R.id.btn_return)
    public void onClick(View view) {
        // Only btn_return is bound to this method, so every other id falls to the empty default.
        switch (view.getId()) {
            case R.id.btn_return:
                finish();
                break;

            default:
        }
    }
}
