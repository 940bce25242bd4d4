/*
 * Wires MyOrderDetailActivity to its layout by filling 25 view fields from a given root view.
 * Seven of those views are the return button, the content detail, address, parts, service
 * description and mobile rows, and the right button. Each of the seven also gets a listener that
 * passes its clicks to the activity's single onClick. The constructor must run before any of those
 * fields are used. unbind clears every field and listener and then refuses to run again.
 */
package com.eltetor.maintenance.ui;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltetor.maintenance.R;

public class MyOrderDetailActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound. Set to null by unbind, which is how a repeated unbind is detected.
     */
    private MyOrderDetailActivity target;

    /**
     * One field for each clickable view, seven in all, matching the seven listener removals in
     * unbind.
     */
    private View viewBtnReturn;
    private View viewLayoutContentDetail;
    private View viewLayoutAddress;
    private View viewLayoutParts;
    private View viewLayoutServiceDescription;
    private View viewBtnRight;
    private View viewLayoutMobile;

    public MyOrderDetailActivity_ViewBinding(final MyOrderDetailActivity target, View source) {
        this.target = target;

        View view;
        // Views are looked up in order. A missing id or wrong type stops construction at that
        // view, and the fields assigned before it stay set.
        view = Utils.findRequiredView(source, R.id.btn_return, "field 'btnReturn' and method 'onClick'");
        target.btnReturn = Utils.castView(view, R.id.btn_return, "field 'btnReturn'", ConstraintLayout.class);
        viewBtnReturn = view;
        // Every listener passes the clicked view to the same onClick, so the activity must tell
        // the seven apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Text views that only display order data need no listener and are bound in one call each.
        target.txtUrgent = Utils.findRequiredViewAsType(source, R.id.txt_urgent, "field 'txtUrgent'", TextView.class);
        target.txtStatus = Utils.findRequiredViewAsType(source, R.id.txt_status, "field 'txtStatus'", TextView.class);
        target.txtTypeName = Utils.findRequiredViewAsType(source, R.id.txt_type_name, "field 'txtTypeName'", TextView.class);
        target.txtContent = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txtContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_content_detail, "field 'layoutContentDetail' and method 'onClick'");
        target.layoutContentDetail = Utils.castView(view, R.id.layout_content_detail, "field 'layoutContentDetail'", ConstraintLayout.class);
        viewLayoutContentDetail = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The take-time, order number, nickname and mobile text views are plain lookups. Only the
        // mobile row around them, further down, is clickable.
        target.txtTakeTime = Utils.findRequiredViewAsType(source, R.id.txt_take_time, "field 'txtTakeTime'", TextView.class);
        target.txtOrderSn = Utils.findRequiredViewAsType(source, R.id.txt_order_sn, "field 'txtOrderSn'", TextView.class);
        target.txtNickname = Utils.findRequiredViewAsType(source, R.id.txt_nickname, "field 'txtNickname'", TextView.class);
        target.txtMobile = Utils.findRequiredViewAsType(source, R.id.txt_mobile, "field 'txtMobile'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_address, "field 'layoutAddress' and method 'onClick'");
        target.layoutAddress = Utils.castView(view, R.id.layout_address, "field 'layoutAddress'", ConstraintLayout.class);
        viewLayoutAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // txtParts is bound separately from its clickable container layoutParts, so text and row
        // are two distinct fields.
        target.txtParts = Utils.findRequiredViewAsType(source, R.id.txt_parts, "field 'txtParts'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_parts, "field 'layoutParts' and method 'onClick'");
        target.layoutParts = Utils.castView(view, R.id.layout_parts, "field 'layoutParts'", ConstraintLayout.class);
        viewLayoutParts = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.txtServiceTime = Utils.findRequiredViewAsType(source, R.id.txt_service_time, "field 'txtServiceTime'", TextView.class);
        target.txtServiceContent = Utils.findRequiredViewAsType(source, R.id.txt_service_content, "field 'txtServiceContent'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_service_description, "field 'layoutServiceDescription' and method 'onClick'");
        target.layoutServiceDescription = Utils.castView(view, R.id.layout_service_description, "field 'layoutServiceDescription'", ConstraintLayout.class);
        viewLayoutServiceDescription = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.txtOfferTime = Utils.findRequiredViewAsType(source, R.id.txt_offer_time, "field 'txtOfferTime'", TextView.class);
        target.txtPayTime = Utils.findRequiredViewAsType(source, R.id.txt_pay_time, "field 'txtPayTime'", TextView.class);
        // btnRight is checked against TextView, not Button, so the layout may hold any TextView
        // subclass there.
        view = Utils.findRequiredView(source, R.id.btn_right, "field 'btnRight' and method 'onClick'");
        target.btnRight = Utils.castView(view, R.id.btn_right, "field 'btnRight'", TextView.class);
        viewBtnRight = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The bottom bar, both service-detail blocks, the pay block and the scroll view are bound
        // without listeners.
        target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", ConstraintLayout.class);
        target.layoutServiceDetail1 = Utils.findRequiredViewAsType(source, R.id.layout_service_detail_1, "field 'layoutServiceDetail1'", ConstraintLayout.class);
        target.layoutServiceDetail2 = Utils.findRequiredViewAsType(source, R.id.layout_service_detail_2, "field 'layoutServiceDetail2'", ConstraintLayout.class);
        target.layoutPay = Utils.findRequiredViewAsType(source, R.id.layout_pay, "field 'layoutPay'", ConstraintLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
        // The last clickable view is bound after the scroll view, so a missing scroll view would
        // leave layoutMobile unset.
        view = Utils.findRequiredView(source, R.id.layout_mobile, "field 'layoutMobile' and method 'onClick'");
        target.layoutMobile = Utils.castView(view, R.id.layout_mobile, "field 'layoutMobile'", ConstraintLayout.class);
        viewLayoutMobile = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        MyOrderDetailActivity target = this.target;
        // This guard makes unbind single-use.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All 25 fields assigned in the constructor are nulled here, in the same order. A field
        // added in one place must be added in the other.
        target.btnReturn = null;
        target.txtUrgent = null;
        target.txtStatus = null;
        target.txtTypeName = null;
        target.txtContent = null;
        target.layoutContentDetail = null;
        target.txtTakeTime = null;
        target.txtOrderSn = null;
        target.txtNickname = null;
        target.txtMobile = null;
        target.layoutAddress = null;
        target.txtParts = null;
        target.layoutParts = null;
        target.txtServiceTime = null;
        target.txtServiceContent = null;
        target.layoutServiceDescription = null;
        target.txtOfferTime = null;
        target.txtPayTime = null;
        target.btnRight = null;
        target.layoutBottom = null;
        target.layoutServiceDetail1 = null;
        target.layoutServiceDetail2 = null;
        target.layoutPay = null;
        target.scrollView = null;
        target.layoutMobile = null;

        // Detaching the seven listeners drops the target that each anonymous listener holds, so
        // the views no longer keep the activity reachable.
        viewBtnReturn.setOnClickListener(null); viewBtnReturn = null;
        viewLayoutContentDetail.setOnClickListener(null); viewLayoutContentDetail = null;
        viewLayoutAddress.setOnClickListener(null); viewLayoutAddress = null;
        viewLayoutParts.setOnClickListener(null); viewLayoutParts = null;
        viewLayoutServiceDescription.setOnClickListener(null); viewLayoutServiceDescription = null;
        viewBtnRight.setOnClickListener(null); viewBtnRight = null;
        viewLayoutMobile.setOnClickListener(null); viewLayoutMobile = null;
    }
}
