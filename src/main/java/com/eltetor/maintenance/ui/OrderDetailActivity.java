/*
 * Shows one order fetched from the server and lets the user act on it: take it, refuse it, cancel
 * it, start or finish service, call the customer, navigate to the address, or open related
 * screens. Every onResume, pull-to-refresh, OK login result and successful take, start or cancel
 * leads to loadOrder. It signs the order id, requests the order off the main thread and redraws
 * the whole screen from the returned status. The last fetched status, coordinates, address and
 * phone number stay in fields, so onClick can pick which request a button sends and where
 * navigation or dialing goes. Take, refuse and cancel requests share sendAction, which shows the
 * server message and runs a follow-up only on code 0. The embedded map view receives each
 * lifecycle callback forwarded from the activity.
 */
package com.eltetor.maintenance.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.OnClick;

import rx.Observable;
import rx.Subscriber;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.squareup.picasso.Picasso;
import com.eltetor.maintenance.MyApplication;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.base.BaseActivity1;
import com.eltetor.maintenance.bean.Order;
import com.eltetor.maintenance.bean.ResultBean;
import com.eltetor.maintenance.location.LocationManager;
import com.eltetor.maintenance.service.ApiClientProvider;
import com.eltetor.maintenance.service.MaintenanceApi;
import com.eltetor.maintenance.util.CommonUtils;
import com.eltetor.maintenance.view.AlertDialogBuilder;
import com.eltetor.maintenance.widget.CircleTransform;
import com.eltetor.maintenance.widget.MyPtrFrameLayout;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderDetailActivity extends BaseActivity1 {

    /**
     * Request code for the login screen. onActivityResult reloads the order only when a result
     * with this code comes back OK.
     */
    private static final int REQUEST_LOGIN = 100;

    @BindView(R.id.btn_return)
    ConstraintLayout btnReturn;

    @BindView(R.id.order_sn_notice)
    TextView orderSnNotice;

    @BindView(R.id.btn_check_appraise)
    TextView btnCheckAppraise;

    @BindView(R.id.btn_call_phone)
    TextView btnCallPhone;

    @BindView(R.id.order_notice)
    TextView txtOrderNotice;

    @BindView(R.id.layout_order_status)
    ConstraintLayout layoutOrderStatus;

    @BindView(R.id.btn_navigation)
    TextView btnNavigation;

    @BindView(R.id.txt_status_1)
    TextView txtStatus1;

    @BindView(R.id.txt_status_2)
    TextView txtStatus2;

    @BindView(R.id.txt_status_3)
    TextView txtStatus3;

    @BindView(R.id.txt_status_4)
    TextView txtStatus4;

    @BindView(R.id.txt_status_5)
    TextView txtStatus5;

    @BindView(R.id.img_status_1)
    ImageView imgStatus1;

    @BindView(R.id.img_status_2)
    ImageView imgStatus2;

    @BindView(R.id.img_status_3)
    ImageView imgStatus3;

    @BindView(R.id.img_status_4)
    ImageView imgStatus4;

    @BindView(R.id.img_status_5)
    ImageView imgStatus5;

    @BindView(R.id.line_status)
    View lineStatus;

    /**
     * Sentinel meaning no order has been loaded yet. loadOrder compares each new status against
     * the stored one, so the first load never sets the application's reload flags, while a later
     * change such as 2 to 3 does.
     */
    private int orderStatus = -10000;

    @BindView(R.id.img_avatar)
    ImageView imgAvatar;

    @BindView(R.id.txt_nickname)
    TextView txtNickname;

    @BindView(R.id.txt_mobile)
    TextView txtMobile;

    @BindView(R.id.txt_time_difference)
    TextView txtTimeDifference;

    @BindView(R.id.layout_customer)
    ConstraintLayout layoutCustomer;

    @BindView(R.id.layout_divider)
    ConstraintLayout layoutDivider;

    @BindView(R.id.img_call_phone)
    ImageView imgCallPhone;

    @BindView(R.id.layout_order_detail)
    ConstraintLayout layoutOrderDetail;

    @BindView(R.id.txt_order_sn)
    TextView txtOrderSn;

    @BindView(R.id.txt_order_price)
    TextView txtOrderPrice;

    @BindView(R.id.img_loading)
    ImageView imgLoading;

    @BindView(R.id.txt_type_name)
    TextView txtTypeName;

    @BindView(R.id.txt_reservation_time)
    TextView txtReservationTime;

    @BindView(R.id.txt_content)
    TextView txtContent;

    @BindView(R.id.img_1)
    ImageView img1;

    @BindView(R.id.img_2)
    ImageView img2;

    @BindView(R.id.img_3)
    ImageView img3;

    @BindView(R.id.img_4)
    ImageView img4;

    @BindView(R.id.layout_order_address)
    ConstraintLayout layoutOrderAddress;

    @BindView(R.id.txt_address)
    TextView txtAddress;

    @BindView(R.id.layout_finish_time)
    ConstraintLayout layoutFinishTime;

    @BindView(R.id.txt_finish_time_detail)
    TextView txtFinishTimeDetail;

    @BindView(R.id.layout_pay)
    ConstraintLayout layoutPay;

    @BindView(R.id.txt_pay_type)
    TextView txtPayType;

    @BindView(R.id.txt_pay_no)
    TextView txtPayNo;

    @BindView(R.id.txt_pay_time)
    TextView txtPayTime;

    @BindView(R.id.btn_left)
    TextView btnLeft;

    @BindView(R.id.btn_right)
    TextView btnRight;

    @BindView(R.id.layout_bottom)
    ConstraintLayout layoutBottom;

    @BindView(R.id.layout_title_finish)
    ConstraintLayout layoutTitleFinish;

    @BindView(R.id.txt_finish_time)
    TextView txtFinishTime;

    @BindView(R.id.layout_add_service)
    ConstraintLayout layoutAddService;

    @BindView(R.id.layout_show_service)
    ConstraintLayout layoutShowService;

    @BindView(R.id.amap)
    MapView myMapView;

    @BindView(R.id.layout_refresh)
    MyPtrFrameLayout layoutRefresh;

    /**
     * Obtained in initView only when the launching intent's status extra is 1 or 2. loadOrder adds
     * its marker through this field whenever the loaded status is 1 or 2.
     */
    private AMap aMap;
    /**
     * Set from the order's mobile at the end of each successful load and read by the call button
     * when it is clicked, so it is null until a first load has rendered.
     */
    private String phoneNumber;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail_new;
    }

    /**
     * Left empty; all setup happens in initView.
     */
    @Override
    public void initWindow() {

    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        // The map view gets onCreate here before getMap is called on it. The matching onResume,
        // onPause, onSaveInstanceState and onDestroy calls are forwarded further down.
        myMapView.onCreate(savedState);

        Intent intent = getIntent();
        // The status extra only decides whether the map is obtained here; the status the screen
        // shows always comes from the server in loadOrder. Missing extras default to -1 for status
        // and order id and to false for sendOrder.
        int status = intent.getIntExtra("status", -1);
        orderId = intent.getIntExtra("orderId", -1);
        sendOrder = intent.getBooleanExtra("sendOrder", false);
        if (status == 1 || status == 2) {//待接单、待服务
            aMap = myMapView.getMap();
        }

        // The classic header shows a last-updated time keyed to this activity. It is registered
        // both as the header view and as a UI handler, so it animates with the pull.
        final PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(this);
        header.setLastUpdateTimeRelateObject(this);
        layoutRefresh.setHeaderView(header);
        layoutRefresh.addPtrUIHandler(header);
        // A pull reloads the order through onRefreshBegin; onLoadMoreBegin only logs.
        layoutRefresh.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                Log.d("sqkx", "onRefreshBegin");
                loadOrder();
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                Log.d("sqkx", "onLoadMoreBegin");
            }
        });
        // Pulling moves the content 1/1.7 of the finger distance, and refresh triggers once the
        // header is pulled 1.2 times its height. The header closes over 1000 ms. Refresh fires on
        // release rather than during the pull, and the header stays shown until loadOrder's
        // callbacks call refreshComplete.
        layoutRefresh.setResistance(1.7f);
        layoutRefresh.setRatioOfHeaderHeightToRefresh(1.2f);
        layoutRefresh.setDurationToClose(1000);
        layoutRefresh.setPullToRefresh(false);
        layoutRefresh.setKeepHeaderWhenRefresh(true);
    }

    /**
     * Fetches the order and redraws every status-dependent part of the screen. It runs on every
     * onResume, on pull-to-refresh, after a successful login and after taking, starting or cancelling.
     */
    final void loadOrder() {
        // While a load runs, the spinner shows and the bottom buttons are hidden. Only a code-0
        // reply restores them; onError hides the spinner but leaves the buttons hidden.
        imgLoading.setVisibility(View.VISIBLE);
        layoutBottom.setVisibility(View.INVISIBLE);
        Map<String, String> map = new HashMap<>();
        map.put("orderId", String.valueOf(orderId));
        // The request carries an MD5 signature computed from a map holding only orderId. Each
        // action request below builds its signature the same way.
        String sign = CommonUtils.md5Sign(map);

        // Work runs on the IO scheduler and replies arrive on the main thread, so the subscriber
        // can touch views directly.
        Observable<ResultBean<Order>> orderInfo =
                ApiClientProvider.getApiService().getOrderInfo(sign, orderId).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());

        orderInfo.subscribe(new Subscriber<ResultBean<Order>>() {
            @Override
            public void onNext(ResultBean<Order> resultBean) {
                Log.d("sqkx", "orderInfo onNext resultBean: " + resultBean.toString());

                boolean loginFail = false;
                // Code 103 opens a login dialog instead of rendering. The screen keeps its loading
                // state and does not close, and an OK login result comes back through
                // onActivityResult, which reloads.
                if (resultBean.getCode() == 103) {
                    loginFail = true;
                    new AlertDialogBuilder(OrderDetailActivity.this).build().setTitle(resultBean.getMsg())
                            .setPositiveButton(R.string.login, v -> {
                                Intent intent =
                                        new Intent(OrderDetailActivity.this, LoginActivity.class);
                                startActivityForResult(intent, REQUEST_LOGIN);
                            }).setPositiveButtonTextColor(Color.parseColor("#2F2F2F")).show();
                }

                // The refresh header is released on every reply, whatever its code.
                layoutRefresh.refreshComplete();
                if (!loginFail) {//未出现登录过期才显示内容
                    if (resultBean.getCode() == 0) {
                        imgLoading.setVisibility(View.INVISIBLE);
                        layoutBottom.setVisibility(View.VISIBLE);

                        Order order = resultBean.getData();
                        // A status change between two loads, for example 2 to 3, sets every reload
                        // flag in the application. The first load, still at -10000, does not.
                        if (orderStatus != -10000 && orderStatus != order.getStatus()) {
                            MyApplication.getInstance().setAllReloadFlags(true);
                        }
                        orderStatus = order.getStatus();

                        Log.d("sqkx", "dev ShowOrderData status: " + orderStatus);

                        // Statuses 6 and -1 count as ended. The title banner then shows the offer
                        // time with order_has_finished for 6, or the cancel time with
                        // order_has_canceled for -1. The progress bar, address block and bottom
                        // bar are also hidden for these.
                        boolean verifyFinished = orderStatus == 6 || orderStatus == -1;
                        boolean awaitingAcceptance = orderStatus == 1;

                        layoutTitleFinish.setVisibility(verifyFinished ? View.VISIBLE : View.GONE);
                        if (verifyFinished) {
                            if (orderStatus == -1) {
                                txtFinishTime.setText(order.getCancelTime());
                                txtOrderNotice.setText(R.string.order_has_canceled);
                            } else {
                                txtFinishTime.setText(order.getOfferTime());
                                txtOrderNotice.setText(R.string.order_has_finished);
                            }
                        }
                        // 10 dp converted to pixels, for example 20 px at density 2.0. The
                        // customer block gets this top margin only for orders that have not ended,
                        // while the order detail block below gets it only for ended ones, so
                        // exactly one of the two carries the gap.
                        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                10, getResources().getDisplayMetrics());
                        LinearLayout.LayoutParams params =
                                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(0, verifyFinished ? 0 : height, 0, 0);
                        layoutCustomer.setLayoutParams(params);

                        // A null or empty avatar leaves the image view as it was. Any other URL
                        // loads through Picasso, cropped by CircleTransform, with a placeholder
                        // shown meanwhile.
                        if (order.getAvatar() != null && !order.getAvatar().equals("")) {
                            Picasso.with(OrderDetailActivity.this).load(order.getAvatar())
                                    .transform(new CircleTransform()).placeholder(R.mipmap.pic).into(imgAvatar, null);
                        }
                        // Nickname, mobile and time difference are filled for every status; only
                        // their visibility changes with it.
                        txtNickname.setText(order.getNickName());
                        txtMobile.setText(order.getMobile());
                        txtTimeDifference.setText(order.getTimeDifference());

                        //设置客户信息的可见性
                        btnCheckAppraise.setVisibility(orderStatus == 6 ? View.VISIBLE : View.INVISIBLE);
                        // Calling is offered only while an order is neither ended nor at status 1.
                        // Viewing the appraisal is offered only at status 6.
                        btnCallPhone.setVisibility(verifyFinished || awaitingAcceptance ?
                                View.INVISIBLE : View.VISIBLE);
                        imgCallPhone.setVisibility(verifyFinished || awaitingAcceptance ?
                                View.INVISIBLE : View.VISIBLE);
                        txtTimeDifference.setVisibility(verifyFinished ? View.INVISIBLE : View.VISIBLE);
                        layoutDivider.setVisibility(verifyFinished ? View.GONE : View.VISIBLE);

                        height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                10,
                                getResources().getDisplayMetrics());
                        params =
                                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                        // Mirror of the customer block's margin: here the gap appears only for
                        // ended orders.
                        params.setMargins(0, verifyFinished ? height : 0, 0, 0);
                        layoutOrderDetail.setLayoutParams(params);
                        txtOrderSn.setText(order.getOrderSn());

                        //设置订单总价格
                        txtOrderPrice.setVisibility(orderStatus == 4 || orderStatus == 5 ?
                                View.VISIBLE : View.GONE);
                        // The price text is always filled but is visible only for statuses 4 and
                        // 5.
                        txtOrderPrice.setText("￥" + order.getMoneyAll());

                        // Joins both type level names with a hyphen, so names A and B read A-B.
                        txtTypeName.setText(order.getOrderTypeLv1Name() + "-"
                                + order.getOrderTypeLv2Name());
                        txtReservationTime.setText(order.getReservationTime());

                        //订单图片
                        txtContent.setText(order.getContent());

                        // Content image URLs map by position onto these four slots. A blank URL
                        // keeps its slot visible, with no image loaded and no click handler
                        // attached.
                        ImageView[] img = new ImageView[]{img1, img2, img3, img4};
                        List<String> contentImgs = order.getContentImgs();
                        for (int i = 0; i < contentImgs.size(); i++) {
                            String url = contentImgs.get(i);
                            if (!"".equals(url)) {
                                Picasso.with(OrderDetailActivity.this).load(url).placeholder(R.mipmap.pic)
                                        .into(img[i], null);
                                final int index = i;
                                img[i].setOnClickListener(v -> {
                                    // The image viewer gets the whole list, blank entries
                                    // included, together with the tapped position, so its indexes
                                    // line up with the slots.
                                    ArrayList<String> images = new ArrayList<>(contentImgs);
                                    Intent intentImage =
                                            new Intent(OrderDetailActivity.this, PicassoSampleActivity.class);
                                    intentImage.putStringArrayListExtra("imageList", images);
                                    intentImage.putExtra("current", index);

                                    startActivityByMode(intentImage, 1);
                                });
                            }
                        }
                        // Hides only the slots at or past the list size; for example, two URLs
                        // hide img3 and img4, and four URLs hide none.
                        for (int i = contentImgs.size(); i < img.length; i++) {
                            img[i].setVisibility(View.GONE);
                        }

                        // The progress bar exists only for orders that have not ended.
                        layoutOrderStatus.setVisibility(verifyFinished ? View.GONE : View.VISIBLE);
                        //设置订单进度图显示（仅进行中的订单可见）
                        if (!verifyFinished) {
                            TextView[] textViews =
                                    new TextView[]{txtStatus1, txtStatus2, txtStatus3, txtStatus4, txtStatus5};
                            // Holds a waiting string and a done string for each of the five steps,
                            // so step i uses index 2i while waiting and 2i+1 once done.
                            int[] strIds = new int[]{R.string.wait_for_receive, R.string.already_receive,
                                    R.string.wait_for_service, R.string.already_service,
                                    R.string.wait_for_price, R.string.already_price,
                                    R.string.wait_for_pay, R.string.already_pay,
                                    R.string.wait_for_appraise, R.string.already_appraise};
                            ImageView[] imgViews =
                                    new ImageView[]{imgStatus1, imgStatus2, imgStatus3, imgStatus4, imgStatus5};
                            // Steps before the current one read done and the current step reads
                            // waiting, all in dark text with the first dot image. For status 3,
                            // steps 1 to 3 read already_receive, already_service and
                            // wait_for_price.
                            for (int i = 0; i < orderStatus; i++) {
                                textViews[i].setTextColor(Color.parseColor("#2F2F2F"));
                                textViews[i].setText(strIds[i < orderStatus - 1 ? i * 2 + 1 : i * 2]);
                                imgViews[i].setImageResource(R.mipmap.gery_round_1);
                            }
                            // The remaining steps get grey text, the second dot image and their
                            // waiting string; for status 3 these are wait_for_pay and
                            // wait_for_appraise. At status 5 this branch is skipped.
                            if (orderStatus < imgViews.length) {
                                for (int i = OrderDetailActivity.this.orderStatus; i < imgViews.length; i++) {
                                    textViews[i].setTextColor(Color.parseColor("#9D9D9D"));
                                    textViews[i].setText(strIds[i * 2]);
                                    imgViews[i].setImageResource(R.mipmap.gery_round_2);
                                }
                            }
                        }

                        //订单地址
                        boolean verifyWaitOrInService = orderStatus == 1 || orderStatus == 2;
                        // The address block and map marker are shown only for statuses 1 and 2.
                        layoutOrderAddress.setVisibility(verifyWaitOrInService ? View.VISIBLE : View.GONE);
                        // Kept in address because the navigation choices pass it on.
                        address = order.getAddress();
                        txtAddress.setText(address);

                        //地图显示订单对应经纬度或者工人的经纬度
                        if (verifyWaitOrInService) {
                            // When getIsWorker is 0, the marker uses the device position from
                            // LocationManager; otherwise it uses the order's own coordinates. The
                            // chosen pair is also what the start-service distance check and every
                            // navigation entry read later.
                            if (order.getIsWorker() == 0) {
                                latitude = LocationManager.getInstance().latitude;
                                longitude = LocationManager.getInstance().longitude;
                            } else {
                                latitude = order.getLat();
                                longitude = order.getLon();
                            }

                            LatLng latLng = new LatLng(latitude, longitude);
                            // Adds a draggable marker with hue 210, then moves the camera to
                            // centre on it before setting zoom level 12.
                            MarkerOptions markerOption =
                                    new MarkerOptions().icon(BitmapDescriptorFactory.defaultMarker(210f))
                                            .position(latLng).draggable(true);
                            aMap.addMarker(markerOption);
                            aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));
                            aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
                        }

                        //设置附加服务显示（订单进行中时可见）
                        layoutAddService.setVisibility(orderStatus == 3 ? View.VISIBLE : View.GONE);

                        //设置服务详情显示
                        layoutShowService.setVisibility(
                                orderStatus == 4 || orderStatus == 5 || orderStatus == 6 ? View.VISIBLE : View.GONE);

                        //设置完成时间显示（维修完成后可见）
                        boolean verifyServiceDone = orderStatus == 4 || orderStatus == 5;
                        // The finish-time row shows the offer time, only for statuses 4 and 5.
                        layoutFinishTime.setVisibility(verifyServiceDone ? View.VISIBLE : View.GONE);
                        if (verifyServiceDone) {
                            txtFinishTimeDetail.setText(order.getOfferTime());
                        }

                        //设置付款显示，只有订单待评价和已完成时可见
                        boolean verifyWaitAppraiseOrFinished = orderStatus == 5 || orderStatus == 6;
                        // Payment type, number and time are filled only when the payment block is
                        // visible, for statuses 5 and 6.
                        layoutPay.setVisibility(verifyWaitAppraiseOrFinished ? View.VISIBLE : View.GONE);
                        if (verifyWaitAppraiseOrFinished) {
                            txtPayTime.setText(order.getPayTime());
                            txtPayType.setText(order.getPayType());
                            txtPayNo.setText(order.getPayNo());
                        }

                        //设置底部按钮是否显示
                        layoutBottom.setVisibility(verifyFinished ? View.GONE : View.VISIBLE);

                        //设置按钮显示（状态为2,3,4）
                        verifyWaitOrInService = orderStatus == 2 || orderStatus == 3 || orderStatus == 4;
                        // The left button, whose click opens the cancel dialog, shows for statuses
                        // 2, 3 and 4. The flag variable is reused here with a different set of
                        // statuses than above.
                        btnLeft.setVisibility(verifyWaitOrInService ? View.VISIBLE : View.GONE);
                        // The right button's label follows the status, but its click handler acts
                        // only for statuses 1, 2 and 3. At status 1 the label depends on the
                        // sendOrder extra.
                        if (orderStatus == 4) {//已上门维修
                            btnRight.setText(R.string.waiting_for_pay);
                        } else if (orderStatus == 5) {//待评价
                            btnRight.setText(R.string.waiting_for_appraise);
                        } else if (orderStatus == 3) {//开始维修
                            btnRight.setText(R.string.finish_service);
                        } else if (orderStatus == 2) {//待服务
                            btnRight.setText(R.string.start_service);
                        } else if (orderStatus == 1) {//待接单
                            if (sendOrder)
                                btnRight.setText(R.string.accept_order);
                            else
                                btnRight.setText(R.string.get_order_right_now);
                        }

                        // Stored last, so the call button gets a number only after a load that
                        // rendered fully.
                        phoneNumber = order.getMobile();
                    }
                }

                // Any other non-zero code shows the message and closes the screen.
                if (resultBean.getCode() != 0 && !loginFail) {
                    Toast.makeText(OrderDetailActivity.this, resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onError(Throwable t) {
                // A network failure releases the header and hides the spinner. The bottom bar
                // stays hidden, the previous content stays in place and the screen stays open.
                layoutRefresh.refreshComplete();
                imgLoading.setVisibility(View.INVISIBLE);
                Toast.makeText(OrderDetailActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCompleted() {
            }
        });
    }

    @Override
    public void onResume() {
        Log.d("sqkx", "dev OrderDetailActivity onResume");
        super.onResume();
        myMapView.onResume();
        // Because the order reloads on every resume, returning from the add-service,
        // service-detail, appraisal or image screens shows fresh data.
        loadOrder();
    }

    @Override
    public void onPause() {
        super.onPause();
        myMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        myMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        myMapView.onDestroy();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result with REQUEST_LOGIN triggers a reload here; any other OK result is only
        // logged.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_LOGIN) {
                loadOrder();
            }

            Log.d("sqkx", "OrderDetailActivity onActivityResult");
        }
    }

    @OnClick({R.id.btn_call_phone, R.id.btn_check_appraise, R.id.btn_navigation,
            R.id.btn_right, R.id.btn_left, R.id.btn_return, R.id.layout_add_service,
            R.id.layout_show_service})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_right:
                // The request depends on the last loaded status. Status 3 finishes the order and
                // closes the screen on code 0; 2 starts service after a distance check; 1 asks to
                // take the order. Any other status does nothing.
                if (orderStatus == 3) {
                    MaintenanceApi apiService = ApiClientProvider.getApiService();
                    Map<String, String> map = new HashMap<>();
                    map.put("orderId", String.valueOf(orderId));
                    String sign = CommonUtils.md5Sign(map);

                    Observable finishOrder =
                            apiService.finishOrder(sign, orderId).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
                    finishOrder.subscribe(new Subscriber<ResultBean>() {
                        @Override
                        public void onNext(ResultBean resultBean) {
                            Toast.makeText(getApplicationContext(), resultBean.getMsg(), Toast.LENGTH_SHORT)
                                    .show();

                            if (resultBean.getCode() == 0) {
                                finish();
                            }
                        }

                        @Override
                        public void onError(Throwable t) {
                            Toast.makeText(getApplicationContext(), "网络异常，请检查网络后重试", Toast.LENGTH_SHORT)
                                    .show();
                        }

                        @Override
                        public void onCompleted() {
                        }
                    });
                } else if (orderStatus == 2) {//待维修
                    // Without an order id from the intent, no start request is sent.
                    if (orderId == -1) return;
                    //检查距离
                    double distanceInMeter = CommonUtils.calculateDistance(longitude, latitude,
                            LocationManager.getInstance().longitude,
                            LocationManager.getInstance().latitude);
                    Log.d("sqkx", "mLon: " + longitude + "; mLat: " + latitude + "; myLon: " +
                            LocationManager.getInstance().longitude +
                            "; myLat: " + LocationManager.getInstance().latitude + "; " +
                            "distanceInMeter: " + distanceInMeter);
                    // The device must be within 1000 m of the coordinates chosen in loadOrder.
                    // calculateDistance takes longitude before latitude for both points. When
                    // getIsWorker was 0, those coordinates are where the device stood at load
                    // time, so this measures how far it has moved since.
                    if (distanceInMeter > 1000) {
                        Toast.makeText(OrderDetailActivity.this, R.string.distance_exceed_limit,
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    //请求网络，开始维修
                    if (orderStatus == 2) {
                        Map<String, String> map = new HashMap<>();
                        map.put("orderId", String.valueOf(orderId));
                        String sign = CommonUtils.md5Sign(map);

                        Observable startOrder =
                                ApiClientProvider.getApiService().startOrder(sign, orderId)
                                        .subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
                        startOrder.subscribe(new Subscriber<ResultBean>() {
                            @Override
                            public void onNext(ResultBean resultBean) {
                                Toast.makeText(getApplicationContext(), resultBean.getMsg(),
                                        Toast.LENGTH_SHORT).show();

                                if (resultBean.getCode() == 0) {
                                    // On code 0 the screen reloads in place rather than closing,
                                    // so the new status redraws the buttons and progress.
                                    loadOrder();
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                Toast.makeText(getApplicationContext(), "网络异常，请检查网络后重试",
                                        Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCompleted() {
                            }
                        });
                    } else {
                        Log.d("sqkx", "wrong status for orderId: " + orderId);
                    }
                } else if (orderStatus == 1) {//待接单
                    // Taking an order asks for confirmation first. On code 0, an order opened with
                    // sendOrder clears the application's alarmPending flag; then, for any order,
                    // all reload flags and pendingSync are set and the screen reloads.
                    new AlertDialogBuilder(OrderDetailActivity.this).build()
                            .setTitle(R.string.confirm_take_order)
                            .setPositiveButton(R.string.confirm, v -> {
                                Map<String, String> map = new HashMap<>();
                                map.put("orderId", String.valueOf(orderId));
                                sendAction(ApiClientProvider.getApiService().takeOrder(CommonUtils.md5Sign(map), orderId), () -> {
                                    if (sendOrder) {
                                        MyApplication.getInstance().alarmPending = false;
                                    }
                                    MyApplication.getInstance().setAllReloadFlags(true);
                                    MyApplication.getInstance().pendingSync = true;
                                    loadOrder();
                                });
                            }).setNegativeButton(R.string.cancel, v -> {
                    }).show();
                }
                break;
            case R.id.btn_return://返回
                // Leaving a status-1 order opened with sendOrder asks whether to return it.
                // Confirming sends returnWorkOrder, whose signature map uses the key id rather
                // than orderId, and on code 0 clears alarmPending and closes. Dismissing the
                // dialog keeps the screen open.
                if (sendOrder && orderStatus == 1) {
                    new AlertDialogBuilder(OrderDetailActivity.this).build()
                            .setTitle(R.string.want_to_refuse_order)
                            .setPositiveButton(R.string.go_back, v -> {
                                Map<String, String> map = new HashMap<>();
                                map.put("id", String.valueOf(orderId));
                                sendAction(ApiClientProvider.getApiService().returnWorkOrder(CommonUtils.md5Sign(map), orderId), () -> {
                                    MyApplication.getInstance().alarmPending = false;
                                    finish();
                                });
                            }).setPositiveButtonTextColor(Color.parseColor("#2F2F2F"))
                            .setNegativeButton(R.string.cancel, v -> {
                            }).show();
                } else {
                    finish();
                }
                break;
            case R.id.btn_left:
                // Cancelling asks for confirmation and reloads on code 0, so the new status
                // redraws the screen.
                new AlertDialogBuilder(OrderDetailActivity.this).build()
                        .setTitle(R.string.confirm_to_cancel_order)
                        .setPositiveButton(R.string.confirm, v -> {
                            Map<String, String> map = new HashMap<>();
                            map.put("orderId", String.valueOf(orderId));
                            sendAction(ApiClientProvider.getApiService().cancelOrder(CommonUtils.md5Sign(map), orderId), this::loadOrder);
                        }).setPositiveButtonTextColor(Color.parseColor("#FB8966")).
                        setNegativeButton(R.string.cancel, v -> {
                        }).setNegativeButtonTextColor(Color.parseColor("#2F2F2F")).show();
                break;
            case R.id.btn_navigation://打开导航
                // Each navigation app is detected by its package name, and only installed ones get
                // a sheet entry. With none installed, a toast asks the user to install one.
                boolean baiduMap = CommonUtils.isInstalled("com.baidu.BaiduMap");
                boolean gaodeMap = CommonUtils.isInstalled("com.autonavi.minimap");
                boolean tencentMap = CommonUtils.isInstalled("com.tencent.map");
                Log.d("sqkx", "baiduMap: " + baiduMap +
                        "; gaodeMap: " + gaodeMap + "; tencentMap: " + tencentMap);
                if (baiduMap || gaodeMap || tencentMap) {
                    com.adorkable.iosdialog.ActionSheetDialog iosDialog =
                            new com.adorkable.iosdialog.ActionSheetDialog(this)
                                    .builder().setCancelable(true).setCanceledOnTouchOutside(true);

                    if (gaodeMap) {
                        iosDialog.addSheetItem(getResources().getString(R.string.gaode_map), com.adorkable.iosdialog.ActionSheetDialog.SheetItemColor.Blue,
                                new com.adorkable.iosdialog.ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // The start is passed as 0.0, 0.0 and null. The
                                        // destination is the latitude, longitude and address
                                        // stored by the last load.
                                        CommonUtils.openAmapRoute(OrderDetailActivity.this, 0.0, 0.0, null,
                                                latitude, longitude, address);
                                    }
                                });
                    }

                    if (baiduMap) {
                        iosDialog.addSheetItem(getResources().getString(R.string.baidu_map), com.adorkable.iosdialog.ActionSheetDialog.SheetItemColor.Blue,
                                new com.adorkable.iosdialog.ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        CommonUtils.openBaiduMapRoute(OrderDetailActivity.this,
                                                0.0,
                                                0.0,
                                                null,
                                                latitude,
                                                longitude,
                                                address);
                                    }
                                });
                    }

                    if (tencentMap) {
                        iosDialog.addSheetItem(getResources().getString(R.string.tencent_map), com.adorkable.iosdialog.ActionSheetDialog.SheetItemColor.Blue,
                                new com.adorkable.iosdialog.ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        CommonUtils.openTencentMapRoute(OrderDetailActivity.this,
                                                0.0,
                                                0.0,
                                                null,
                                                latitude,
                                                longitude,
                                                address);
                                    }
                                });
                    }

                    iosDialog.show();
                } else {
                    Toast.makeText(this, "请先安装手机导航软件",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.layout_add_service://跳转添加服务界面
                // The order id travels as an int extra. Coming back from the opened screen goes
                // through onResume, which reloads.
                Intent addServiceIntent = new Intent(OrderDetailActivity.this, AddServiceActivity.class);
                addServiceIntent.putExtra("orderId", orderId);
                startActivityByMode(addServiceIntent, 1);
                break;
            case R.id.layout_show_service://跳转服务详情界面
                Intent showServiceIntent = new Intent(OrderDetailActivity.this, ShowServiceActivity.class);
                showServiceIntent.putExtra("orderId", orderId);
                startActivityByMode(showServiceIntent, 1);
                break;
            case R.id.btn_check_appraise: {
                Intent intent = new Intent(this, AppraiseActivity.class);
                intent.putExtra("orderId", orderId);
                startActivityByMode(intent, 1);
            }
            break;
            case R.id.btn_call_phone:
                // The number is copied into a local before the dialog is built, so the dial intent
                // uses the number shown in the title even if a later load replaces phoneNumber.
                String phone = phoneNumber;
                AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this).build()
                        .setTitle(String.format(getResources().
                                getString(R.string.you_want_to_call), phone))
                        .setPositiveButton(R.string.confirm, v -> {
                            try {
                                Intent intent = new Intent(Intent.ACTION_DIAL,
                                        Uri.parse("tel:" + phone));//跳转到拨号界面，同时传递电话号码
                                // FLAG_ACTIVITY_CLEAR_TOP is set on the dial intent. Any exception
                                // from starting it, such as no activity handling ACTION_DIAL,
                                // becomes a toast.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            } catch (Exception e) {
                                Toast.makeText(OrderDetailActivity.this, "通话不可用", Toast.LENGTH_SHORT).show();
                            }
                        }).setPositiveButtonTextColor(Color.parseColor("#2F2F2F")).
                        setNegativeButton(R.string.cancel, v -> {
                        });
                alertDialogBuilder.show();
                break;
        }
    }

    /** Sends an order action: shows the reply's message and, on code 0, runs done. */
    private void sendAction(Observable request, Runnable done) {
        // Subscribes once, with work on the IO scheduler and replies on the main thread, so done
        // can touch views. Failures only show a toast and never run done.
        request.subscribeOn(rx.schedulers.Schedulers.io()).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ResultBean>() {
                    @Override
                    public void onNext(ResultBean resultBean) {
                        Toast.makeText(getApplicationContext(), resultBean.getMsg(), Toast.LENGTH_SHORT).show();
                        if (resultBean.getCode() == 0) {
                            done.run();
                        }
                    }

                    @Override
                    public void onError(Throwable t) {
                        Toast.makeText(getApplicationContext(), "网络异常，请检查网络后重试", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCompleted() {
                    }
                });
    }

    /**
     * Defaults to -1 when the intent has no orderId. The start-service branch checks for this
     * value before sending.
     */
    int orderId = -1;
    /**
     * Read from the sendOrder extra. It changes the status-1 label of the right button, the return
     * button's dialog and the alarmPending handling after take or return.
     */
    private boolean sendOrder = false;

    /**
     * Filled by loadOrder only for statuses 1 and 2, and read by the distance check and every
     * navigation entry. Before that they are 0.0.
     */
    double latitude, longitude;
    /**
     * Set on every code-0 load and passed to navigation as the destination name.
     */
    String address;
}
