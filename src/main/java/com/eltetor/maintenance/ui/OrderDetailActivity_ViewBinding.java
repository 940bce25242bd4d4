/*
 * Binds the order detail layout's views into fields of an OrderDetailActivity and routes clicks on
 * eight of them to that activity's single onClick method. The constructor looks up each view by id
 * under source and casts it to the field's type. For every clickable view it keeps the View in a
 * private field here and attaches a debouncing listener. unbind then nulls every activity field,
 * detaches those eight listeners and drops the stored views. It must follow the constructor and
 * may run only once, because a second call throws.
 */
package com.eltetor.maintenance.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.eltetor.maintenance.R;
import com.eltetor.maintenance.widget.MyPtrFrameLayout;

public class OrderDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the bound views. It is non-null from construction until unbind, and
   * unbind treats null as the sign that the bindings were already cleared.
   */
  private OrderDetailActivity target;

  /**
   * Each of these View fields holds the same object as the matching activity field. They are kept
   * here because unbind nulls the activity fields before it detaches the click listeners.
   */
  private View btnReturnView;

  private View btnCallPhoneView;

  private View btnCheckAppraiseView;

  private View btnNavigationView;

  private View btnLeftView;

  private View btnRightView;

  private View layoutAddServiceView;

  private View layoutShowServiceView;

  /**
   * Every lookup below throws IllegalStateException if source has no view with that id, or if the
   * view is not of the expected type. A layout lacking any of these ids therefore fails right
   * here, not later at first use.
   */
  public OrderDetailActivity_ViewBinding(final OrderDetailActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds the exception message, naming the field and the click
    // method that needed this view.
    view = Utils.findRequiredView(source, R.id.btn_return, "field 'btnReturn' and method 'onClick'");
    target.btnReturn = Utils.castView(view, R.id.btn_return, "field 'btnReturn'", ConstraintLayout.class);
    btnReturnView = view;
    // The anonymous listener captures target, so the view references the activity until unbind
    // removes it. Taps that come in quick succession are dropped by ButterKnife's debouncing, so
    // two fast taps give one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // For views with no click handler, one call does both the lookup and the cast that the
    // clickable views do in two steps.
    target.txtOrderNotice = Utils.findRequiredViewAsType(source, R.id.order_notice, "field 'txtOrderNotice'", TextView.class);
    target.txtFinishTime = Utils.findRequiredViewAsType(source, R.id.txt_finish_time, "field 'txtFinishTime'", TextView.class);
    target.layoutTitleFinish = Utils.findRequiredViewAsType(source, R.id.layout_title_finish, "field 'layoutTitleFinish'", ConstraintLayout.class);
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", ImageView.class);
    target.txtNickname = Utils.findRequiredViewAsType(source, R.id.txt_nickname, "field 'txtNickname'", TextView.class);
    target.txtMobile = Utils.findRequiredViewAsType(source, R.id.txt_mobile, "field 'txtMobile'", TextView.class);
    target.txtTimeDifference = Utils.findRequiredViewAsType(source, R.id.txt_time_difference, "field 'txtTimeDifference'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_call_phone, "field 'btnCallPhone' and method 'onClick'");
    target.btnCallPhone = Utils.castView(view, R.id.btn_call_phone, "field 'btnCallPhone'", TextView.class);
    btnCallPhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.imgCallPhone = Utils.findRequiredViewAsType(source, R.id.img_call_phone, "field 'imgCallPhone'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_check_appraise, "field 'btnCheckAppraise' and method 'onClick'");
    target.btnCheckAppraise = Utils.castView(view, R.id.btn_check_appraise, "field 'btnCheckAppraise'", TextView.class);
    btnCheckAppraiseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutCustomer = Utils.findRequiredViewAsType(source, R.id.layout_customer, "field 'layoutCustomer'", ConstraintLayout.class);
    target.layoutDivider = Utils.findRequiredViewAsType(source, R.id.layout_divider, "field 'layoutDivider'", ConstraintLayout.class);
    target.txtOrderPrice = Utils.findRequiredViewAsType(source, R.id.txt_order_price, "field 'txtOrderPrice'", TextView.class);
    target.orderSnNotice = Utils.findRequiredViewAsType(source, R.id.order_sn_notice, "field 'orderSnNotice'", TextView.class);
    target.txtOrderSn = Utils.findRequiredViewAsType(source, R.id.txt_order_sn, "field 'txtOrderSn'", TextView.class);
    target.txtTypeName = Utils.findRequiredViewAsType(source, R.id.txt_type_name, "field 'txtTypeName'", TextView.class);
    target.txtReservationTime = Utils.findRequiredViewAsType(source, R.id.txt_reservation_time, "field 'txtReservationTime'", TextView.class);
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txtContent'", TextView.class);
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img_1, "field 'img1'", ImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img_2, "field 'img2'", ImageView.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.img_3, "field 'img3'", ImageView.class);
    target.img4 = Utils.findRequiredViewAsType(source, R.id.img_4, "field 'img4'", ImageView.class);
    target.layoutOrderDetail = Utils.findRequiredViewAsType(source, R.id.layout_order_detail, "field 'layoutOrderDetail'", ConstraintLayout.class);
    target.imgStatus1 = Utils.findRequiredViewAsType(source, R.id.img_status_1, "field 'imgStatus1'", ImageView.class);
    // Bound as a plain View with no cast, so any view type under this id is accepted.
    target.lineStatus = Utils.findRequiredView(source, R.id.line_status, "field 'lineStatus'");
    target.txtStatus1 = Utils.findRequiredViewAsType(source, R.id.txt_status_1, "field 'txtStatus1'", TextView.class);
    target.imgStatus2 = Utils.findRequiredViewAsType(source, R.id.img_status_2, "field 'imgStatus2'", ImageView.class);
    target.txtStatus2 = Utils.findRequiredViewAsType(source, R.id.txt_status_2, "field 'txtStatus2'", TextView.class);
    target.imgStatus3 = Utils.findRequiredViewAsType(source, R.id.img_status_3, "field 'imgStatus3'", ImageView.class);
    target.txtStatus3 = Utils.findRequiredViewAsType(source, R.id.txt_status_3, "field 'txtStatus3'", TextView.class);
    target.imgStatus4 = Utils.findRequiredViewAsType(source, R.id.img_status_4, "field 'imgStatus4'", ImageView.class);
    target.txtStatus4 = Utils.findRequiredViewAsType(source, R.id.txt_status_4, "field 'txtStatus4'", TextView.class);
    target.imgStatus5 = Utils.findRequiredViewAsType(source, R.id.img_status_5, "field 'imgStatus5'", ImageView.class);
    target.txtStatus5 = Utils.findRequiredViewAsType(source, R.id.txt_status_5, "field 'txtStatus5'", TextView.class);
    target.layoutOrderStatus = Utils.findRequiredViewAsType(source, R.id.layout_order_status, "field 'layoutOrderStatus'", ConstraintLayout.class);
    // The map field is bound from the id amap and must be a maps2d MapView.
    target.myMapView = Utils.findRequiredViewAsType(source, R.id.amap, "field 'myMapView'", MapView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txt_address, "field 'txtAddress'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_navigation, "field 'btnNavigation' and method 'onClick'");
    target.btnNavigation = Utils.castView(view, R.id.btn_navigation, "field 'btnNavigation'", TextView.class);
    btnNavigationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutOrderAddress = Utils.findRequiredViewAsType(source, R.id.layout_order_address, "field 'layoutOrderAddress'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_add_service, "field 'layoutAddService' and method 'onClick'");
    target.layoutAddService = Utils.castView(view, R.id.layout_add_service, "field 'layoutAddService'", ConstraintLayout.class);
    layoutAddServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_show_service, "field 'layoutShowService' and method 'onClick'");
    target.layoutShowService = Utils.castView(view, R.id.layout_show_service, "field 'layoutShowService'", ConstraintLayout.class);
    layoutShowServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutFinishTime = Utils.findRequiredViewAsType(source, R.id.layout_finish_time, "field 'layoutFinishTime'", ConstraintLayout.class);
    target.txtFinishTimeDetail = Utils.findRequiredViewAsType(source, R.id.txt_finish_time_detail, "field 'txtFinishTimeDetail'", TextView.class);
    target.txtPayTime = Utils.findRequiredViewAsType(source, R.id.txt_pay_time, "field 'txtPayTime'", TextView.class);
    target.txtPayType = Utils.findRequiredViewAsType(source, R.id.txt_pay_type, "field 'txtPayType'", TextView.class);
    target.txtPayNo = Utils.findRequiredViewAsType(source, R.id.txt_pay_no, "field 'txtPayNo'", TextView.class);
    target.layoutPay = Utils.findRequiredViewAsType(source, R.id.layout_pay, "field 'layoutPay'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'btnLeft' and method 'onClick'");
    target.btnLeft = Utils.castView(view, R.id.btn_left, "field 'btnLeft'", TextView.class);
    btnLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
    target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
    btnRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", ConstraintLayout.class);
    target.imgLoading = Utils.findRequiredViewAsType(source, R.id.img_loading, "field 'imgLoading'", ImageView.class);
    // This is the last lookup. Since every lookup throws on a missing view, reaching the end means
    // all fields on the activity were set.
    target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'layoutRefresh'", MyPtrFrameLayout.class);
  }

  /**
   * Unlike the constructor, this does not check source, so it can run whether or not the views are
   * still attached.
   */
  @Override
  public void unbind() {
    OrderDetailActivity target = this.target;
    // Because this.target is nulled right after the check, a repeated unbind throws here instead
    // of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity fields means the activity no longer references any view of this
    // layout.
    target.btnReturn = null;
    target.txtOrderNotice = null;
    target.txtFinishTime = null;
    target.layoutTitleFinish = null;
    target.imgAvatar = null;
    target.txtNickname = null;
    target.txtMobile = null;
    target.txtTimeDifference = null;
    target.btnCallPhone = null;
    target.imgCallPhone = null;
    target.btnCheckAppraise = null;
    target.layoutCustomer = null;
    target.layoutDivider = null;
    target.txtOrderPrice = null;
    target.orderSnNotice = null;
    target.txtOrderSn = null;
    target.txtTypeName = null;
    target.txtReservationTime = null;
    target.txtContent = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.img4 = null;
    target.layoutOrderDetail = null;
    target.imgStatus1 = null;
    target.lineStatus = null;
    target.txtStatus1 = null;
    target.imgStatus2 = null;
    target.txtStatus2 = null;
    target.imgStatus3 = null;
    target.txtStatus3 = null;
    target.imgStatus4 = null;
    target.txtStatus4 = null;
    target.imgStatus5 = null;
    target.txtStatus5 = null;
    target.layoutOrderStatus = null;
    target.myMapView = null;
    target.txtAddress = null;
    target.btnNavigation = null;
    target.layoutOrderAddress = null;
    target.layoutAddService = null;
    target.layoutShowService = null;
    target.layoutFinishTime = null;
    target.txtFinishTimeDetail = null;
    target.txtPayTime = null;
    target.txtPayType = null;
    target.txtPayNo = null;
    target.layoutPay = null;
    target.btnLeft = null;
    target.btnRight = null;
    target.layoutBottom = null;
    target.imgLoading = null;
    target.layoutRefresh = null;

    // Removing each listener breaks the link from the view back to the activity through the
    // captured target. Nulling the field drops this binding's own reference to the view.
    btnReturnView.setOnClickListener(null);
    btnReturnView = null;
    btnCallPhoneView.setOnClickListener(null);
    btnCallPhoneView = null;
    btnCheckAppraiseView.setOnClickListener(null);
    btnCheckAppraiseView = null;
    btnNavigationView.setOnClickListener(null);
    btnNavigationView = null;
    layoutAddServiceView.setOnClickListener(null);
    layoutAddServiceView = null;
    layoutShowServiceView.setOnClickListener(null);
    layoutShowServiceView = null;
    btnLeftView.setOnClickListener(null);
    btnLeftView = null;
    btnRightView.setOnClickListener(null);
    btnRightView = null;
  }
}
