/*
 * Shows one order and drives its next step. initView takes status and orderId from the intent, and
 * every onResume calls loadOrder, which fires two independent requests with the same sign: one for
 * the order and one for its parts. The order result is kept in order and drawn by showOrder, which
 * also replaces status with the server's value; the parts result refills parts and txtParts. Click
 * handlers read order, status and parts to fill the sub-screens' extras, so those that read order
 * rely on a load having succeeded. btn_right either starts the service here or opens the record
 * screen.
 */
package com.eltetor.maintenance.ui;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.adorkable.iosdialog.ActionSheetDialog;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.base.BaseActivity1;
import com.eltetor.maintenance.bean.Order;
import com.eltetor.maintenance.bean.Part;
import com.eltetor.maintenance.bean.ResultBean;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.util.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One of the worker's own orders, opened from MyOrdersActivity with "status" and "orderId". It
 * shows the order and its parts, opens the content, parts and service record screens, navigates to
 * the address, dials the customer, and btn_right starts the service (status 2) or records it
 * (status 3).
 */
public class MyOrderDetailActivity extends BaseActivity1 {

    @BindView(R.id.btn_return) ConstraintLayout btnReturn;
    @BindView(R.id.txt_urgent) TextView txtUrgent;
    @BindView(R.id.txt_status) TextView txtStatus;
    @BindView(R.id.txt_type_name) TextView txtTypeName;
    @BindView(R.id.txt_content) TextView txtContent;
    @BindView(R.id.layout_content_detail) ConstraintLayout layoutContentDetail;
    @BindView(R.id.txt_take_time) TextView txtTakeTime;
    @BindView(R.id.txt_order_sn) TextView txtOrderSn;
    @BindView(R.id.txt_nickname) TextView txtNickname;
    @BindView(R.id.txt_mobile) TextView txtMobile;
    @BindView(R.id.layout_address) ConstraintLayout layoutAddress;
    @BindView(R.id.txt_parts) TextView txtParts;
    @BindView(R.id.layout_parts) ConstraintLayout layoutParts;
    @BindView(R.id.txt_service_time) TextView txtServiceTime;
    @BindView(R.id.txt_service_content) TextView txtServiceContent;
    @BindView(R.id.layout_service_description) ConstraintLayout layoutServiceDescription;
    @BindView(R.id.txt_offer_time) TextView txtOfferTime;
    @BindView(R.id.txt_pay_time) TextView txtPayTime;
    @BindView(R.id.btn_right) TextView btnRight;
    @BindView(R.id.layout_bottom) ConstraintLayout layoutBottom;
    @BindView(R.id.layout_service_detail_1) ConstraintLayout layoutServiceDetail1;
    @BindView(R.id.layout_service_detail_2) ConstraintLayout layoutServiceDetail2;
    @BindView(R.id.layout_pay) ConstraintLayout layoutPay;
    @BindView(R.id.scroll_view) ScrollView scrollView;
    @BindView(R.id.layout_mobile) ConstraintLayout layoutMobile;

    /**
     * Read once from the intent; -1 when the extra is missing, and sent as-is in the sign and in
     * both requests.
     */
    int orderId;
    /** The list's status until the order loads, then the order's own. */
    int status;
    /** Null until the first load. */
    Order order;
    /**
     * One final list that each successful parts load clears and refills, so the instance handed to
     * the parts screen holds the latest loaded parts.
     */
    final ArrayList<Part> parts = new ArrayList<>();

    @Override
    public final int getLayoutId() {
        return R.layout.activity_my_order_detail;
    }

    @Override
    public final void initWindow() {

    }

    @Override
    public final void initView() {
        // -1 when absent. That value matches no status branch in onClick, and the bottom bar's
        // visibility is set only by showOrder.
        status = getIntent().getIntExtra("status", -1);
        orderId = getIntent().getIntExtra("orderId", -1);
    }

    @Override
    public final void initData() {

    }

    @Override
    public void onResume() {
        // super.onResume must run first, as Android requires of this override.
        super.onResume();
        // Reloading here also picks up what the parts and service record screens changed.
        loadOrder();
    }

    private void loadOrder() {
        // The sign covers only orderId, so for orderId 57 it is the md5 of "orderId=57". The same
        // sign serves both requests because both send only that field.
        Map<String, String> params = new HashMap<>();
        params.put("orderId", String.valueOf(orderId));
        String sign = CommonUtils.md5Sign(params);
        ApiClientProvider.getApiService().getOrderInfo(sign, orderId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultBean<Order>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ResultBean<Order> resultBean) {
                        Log.d("sqkx", "orderInfo onNext resultBean: " + resultBean.toString());
                        // Code 0 is success. Any other code toasts the server's message and leaves
                        // the previous order, status and views untouched.
                        if (resultBean.getCode() == 0) {
                            order = resultBean.getData();
                            showOrder();
                        } else {
                            Toast.makeText(MyOrderDetailActivity.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
        // Runs in parallel with the order request. The two may answer in either order, since each
        // writes only its own fields and views.
        ApiClientProvider.getApiService().getOrderParts(sign, orderId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultBean<List<Part>>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ResultBean<List<Part>> resultBean) {
                        if (resultBean.getCode() == 0) {
                            // Clearing first keeps a reload from appending the same parts twice.
                            parts.clear();
                            parts.addAll(resultBean.getData());
                            StringBuilder names = new StringBuilder();
                            for (Part part : parts) {
                                names.append(part.getName()).append(' ');
                            }
                            // Names are joined by single spaces and the trailing one is trimmed,
                            // so parts Pump and Valve give "Pump Valve", and an empty list gives
                            // an empty text. A non-zero code leaves the last list and text in
                            // place.
                            txtParts.setText(names.toString().trim());
                        }
                    }
                });
    }

    private void showOrder() {
        // From here on status is the server's value, not the list's; onClick and the visibility
        // rules below read it.
        status = order.getStatus();
        txtUrgent.setVisibility(order.getIsUrgent() == 1 ? View.VISIBLE : View.GONE);
        txtStatus.setText(order.getStatusName());
        // Level-1 and level-2 type names are joined by a hyphen, so A and B give "A-B". onClick
        // later reuses this text as orderTypeLv1AndLv2Name.
        txtTypeName.setText(order.getOrderTypeLv1Name() + "-" + order.getOrderTypeLv2Name());
        txtContent.setText(order.getContent());
        txtTakeTime.setText(order.getTakeTime());
        txtOrderSn.setText(order.getOrderSn());
        txtNickname.setText(order.getNickName());
        txtMobile.setText(order.getMobile());
        txtServiceTime.setText(order.getServiceTime());
        txtServiceContent.setText(order.getServiceContent());
        txtOfferTime.setText(order.getOfferTime());
        txtPayTime.setText(order.getPayTime());
        // The service record exists from status 4 (serviced) and the payment from 5; -1 has neither.
        int serviced = status >= 4 ? View.VISIBLE : View.GONE;
        layoutServiceDetail1.setVisibility(serviced);
        layoutServiceDetail2.setVisibility(serviced);
        layoutPay.setVisibility(status >= 5 ? View.VISIBLE : View.GONE);
        // btn_right acts only while awaiting service (2) and while the repair is under way (3).
        layoutBottom.setVisibility(status == 2 || status == 3 ? View.VISIBLE : View.GONE);
        // The text is set even when the bar is hidden. The bar shows only at 2 or 3, so any
        // visible status other than 2 is 3 and reads finish_service.
        btnRight.setText(status == 2 ? R.string.start_service : R.string.finish_service);
    }

    @OnClick({R.id.btn_return, R.id.layout_content_detail, R.id.layout_address, R.id.layout_parts,
            R.id.layout_service_description, R.id.btn_right, R.id.layout_mobile})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_return:
                finish();
                break;
            case R.id.layout_content_detail:
                intent = new Intent(this, OrderContentActivity.class);
                intent.putExtra("content", order.getContent());
                // putStringArrayListExtra needs an ArrayList, so the image list is copied into
                // one.
                intent.putStringArrayListExtra("images", new ArrayList<>(order.getContentImgs()));
                startActivityByMode(intent, 1);
                break;
            case R.id.layout_parts:
                intent = new Intent(this, PartsDetailActivity.class);
                // Parts can be changed only while the repair is under way.
                intent.putExtra("canEdit", status == 3);
                intent.putExtra("orderId", orderId);
                // An ArrayList goes as a Serializable extra, so the parts screen gets its own
                // copy. Its changes come back only through the reload in onResume.
                intent.putExtra("parts", parts);
                startActivityByMode(intent, 1);
                break;
            case R.id.layout_service_description:
                intent = new Intent(this, ServiceContentActivity.class);
                intent.putExtra("content", order.getServiceContent());
                // Reuses the shown "lv1-lv2" text instead of rebuilding it, so the extra matches
                // what this screen displays.
                intent.putExtra("orderTypeLv1AndLv2Name", txtTypeName.getText().toString());
                // Level-3 and level-4 names are joined by a comma.
                intent.putExtra("orderTypeLv3AndLv4Name",
                        order.getOrderTypeLv3Name() + "," + order.getOrderTypeLv4Name());
                intent.putExtra("moneyWork", order.getMoneyWork());
                intent.putExtra("moneyOther", order.getMoneyOther());
                intent.putExtra("moneyAll", order.getMoneyAll());
                intent.putStringArrayListExtra("images", new ArrayList<>(order.getServiceImgs()));
                startActivityByMode(intent, 1);
                break;
            case R.id.btn_right:
                // Uses the status from the latest load: 2 sends the start request and 3 opens the
                // record screen. Any other value does nothing.
                if (status == 2) {
                    startService();
                } else if (status == 3) {
                    intent = new Intent(this, ServiceDetailActivity.class);
                    intent.putExtra("orderId", orderId);
                    intent.putExtra("moneyOther", order.getMoneyOther());
                    intent.putExtra("orderTypeLv1AndLv2Name", txtTypeName.getText().toString());
                    startActivityByMode(intent, 1);
                }
                break;
            case R.id.layout_address:
                navigate();
                break;
            case R.id.layout_mobile:
                // ACTION_DIAL only fills in the number; the user places the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + order.getMobile())));
                break;
        }
    }

    private void startService() {
        Map<String, String> params = new HashMap<>();
        params.put("orderId", String.valueOf(orderId));
        // Signed over orderId alone, the same way as loadOrder.
        ApiClientProvider.getApiService().startOrder(CommonUtils.md5Sign(params), orderId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public final void onCompleted() {

                    }
                    @Override
                    public final void onError(final Throwable e) {

                    }
                    @Override
                    public final void onNext(final Object obj) {
                        // A result of any type other than ResultBean throws ClassCastException here.
                        final ResultBean resultBean = (ResultBean) obj;//Cast into ResultBean;
                        Log.d("sqkx", "ggm startService onNext resultBean: " + resultBean.toString());
                        Toast.makeText(MyOrderDetailActivity.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                        // Flags the orders list to reload and select all before this detail screen finishes.
                        MyOrdersActivity.getInstance().needsReload = true;
                        MyOrdersActivity.getInstance().setAllReloadFlags(true);
                        finish();
                    }
                });
    }

    /** Offers the installed navigation apps (Gaode, Baidu, Tencent) a route to the order. */
    private void navigate() {
        // apps, names and the app branches in the lambda below are parallel by index. Entries 0, 1
        // and 2 must stay in the same order in all three.
        String[] apps = {"com.autonavi.minimap", "com.baidu.BaiduMap", "com.tencent.map"};
        int[] names = {R.string.gaode_map, R.string.baidu_map, R.string.tencent_map};
        ActionSheetDialog sheet = new ActionSheetDialog(this).builder()
                .setCancelable(true).setCanceledOnTouchOutside(true);
        boolean installed = false;
        for (int i = 0; i < apps.length; i++) {
            // Apps that aren't installed get no sheet item, so the sheet offers only installed
            // apps.
            if (!CommonUtils.isInstalled(apps[i])) {
                continue;
            }
            installed = true;
            // A final copy of i, because the lambda can capture only effectively final locals.
            final int app = i;
            sheet.addSheetItem(getString(names[i]), ActionSheetDialog.SheetItemColor.Blue, which -> {
                if (app == 0) {
                    // A null start name makes each route helper leave out the 0.0, 0.0 start
                    // coordinates. The order's coordinates and address are read when the item is
                    // tapped, not when the sheet is built.
                    CommonUtils.openAmapRoute(this, 0.0, 0.0, null, order.getLat(), order.getLon(), order.getAddress());
                } else if (app == 1) {
                    CommonUtils.openBaiduMapRoute(this, 0.0, 0.0, null, order.getLat(), order.getLon(), order.getAddress());
                } else {
                    CommonUtils.openTencentMapRoute(this, 0.0, 0.0, null, order.getLat(), order.getLon(), order.getAddress());
                }
            });
        }
        // installed becomes true once any item is added. With no items the sheet would be empty,
        // so a toast is shown instead.
        if (installed) {
            sheet.show();
        } else {
            Toast.makeText(this, "请先安装手机导航软件", Toast.LENGTH_SHORT).show();
        }
    }
}
