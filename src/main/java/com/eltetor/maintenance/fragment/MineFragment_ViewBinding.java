/*
 * Connects MineFragment to its inflated layout. The constructor finds each view by id in source,
 * casts it to the field's type and stores it on the fragment. For the nine clickable ids it also
 * attaches a debouncing listener that calls the fragment's onClick, and keeps those views in its
 * own fields. unbind sets every field it filled back to null, detaches the listeners, and throws
 * if called a second time.
 */
package com.eltetor.maintenance.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltetor.maintenance.R;

public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Set back to null by unbind, so a null value marks the bindings as already released.
   */
  private MineFragment target;

  /**
   * One kept view per clicked id, held only so that unbind can remove its listener.
   */
  private View btnSettingView;

  private View btnMyOrderView;

  private View btnAboutView;

  private View btnFeedbackView;

  private View btnEntryRegistrationView;

  private View btnRecommendView;

  private View btnBalanceView;

  private View layoutLoginView;

  private View btnChargeStandardView;

  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the layout has no view with this id,
    // and castView fails the same way if the view is not the field's type.
    view = Utils.findRequiredView(source, R.id.btn_setting, "field 'btnSetting' and method 'onClick'");
    target.btnSetting = Utils.castView(view, R.id.btn_setting, "field 'btnSetting'", ImageView.class);
    btnSettingView = view;
    // The debouncing listener lets one click through and drops further clicks until it re-enables,
    // so a quick double tap does not start the same screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_login, "field 'layoutLogin' and method 'onClick'");
    target.layoutLogin = Utils.castView(view, R.id.layout_login, "field 'layoutLogin'", ConstraintLayout.class);
    layoutLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no click handler go through findRequiredViewAsType, which finds the view and
    // casts it in one call.
    target.orderCount = Utils.findRequiredViewAsType(source, R.id.order_count, "field 'orderCount'", TextView.class);
    target.earnCount = Utils.findRequiredViewAsType(source, R.id.earn_count, "field 'earnCount'", TextView.class);
    target.onWorking = Utils.findRequiredViewAsType(source, R.id.on_working, "field 'onWorking'", Switch.class);
    view = Utils.findRequiredView(source, R.id.btn_balance, "field 'btnBalance' and method 'onClick'");
    target.btnBalance = Utils.castView(view, R.id.btn_balance, "field 'btnBalance'", ConstraintLayout.class);
    btnBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_recommend, "field 'btnRecommend' and method 'onClick'");
    target.btnRecommend = Utils.castView(view, R.id.btn_recommend, "field 'btnRecommend'", ConstraintLayout.class);
    btnRecommendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_feedback, "field 'btnFeedback' and method 'onClick'");
    target.btnFeedback = Utils.castView(view, R.id.btn_feedback, "field 'btnFeedback'", ConstraintLayout.class);
    btnFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_about, "field 'btnAbout' and method 'onClick'");
    target.btnAbout = Utils.castView(view, R.id.btn_about, "field 'btnAbout'", ConstraintLayout.class);
    btnAboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_charge_standard, "field 'btnChargeStandard' and method 'onClick'");
    target.btnChargeStandard = Utils.castView(view, R.id.btn_charge_standard, "field 'btnChargeStandard'", ConstraintLayout.class);
    btnChargeStandardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtGrade = Utils.findRequiredViewAsType(source, R.id.txt_grade, "field 'txtGrade'", TextView.class);
    target.txtNo = Utils.findRequiredViewAsType(source, R.id.txt_no, "field 'txtNo'", TextView.class);
    target.progressExp = Utils.findRequiredViewAsType(source, R.id.process_exp, "field 'progressExp'", ProgressBar.class);
    target.txtExp = Utils.findRequiredViewAsType(source, R.id.txt_exp, "field 'txtExp'", TextView.class);
    target.imgWrite = Utils.findRequiredViewAsType(source, R.id.img_write, "field 'imgWrite'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_entry_registration, "field 'btnEntryRegistration' and method 'onClick'");
    target.btnEntryRegistration = Utils.castView(view, R.id.btn_entry_registration, "field 'btnEntryRegistration'", ConstraintLayout.class);
    btnEntryRegistrationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_my_order, "field 'btnMyOrder' and method 'onClick'");
    target.btnMyOrder = Utils.castView(view, R.id.btn_my_order, "field 'btnMyOrder'", ConstraintLayout.class);
    btnMyOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ImageView.class);
    target.layoutLoginNotice = Utils.findRequiredViewAsType(source, R.id.layout_login_notice, "field 'layoutLoginNotice'", ConstraintLayout.class);
    target.layoutInfo = Utils.findRequiredViewAsType(source, R.id.layout_info, "field 'layoutInfo'", ConstraintLayout.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    // The two dividers are bound as plain View fields, so no cast type is given.
    target.divider5 = Utils.findRequiredView(source, R.id.divider5, "field 'divider5'");
    target.divider2 = Utils.findRequiredView(source, R.id.divider2, "field 'divider2'");
  }

  @Override
  public void unbind() {
    // Copies target into a local first so the field can be nulled up front; a repeated call then
    // finds null and throws.
    MineFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears each view field on the fragment, so it keeps no references to the released views.
    target.btnSetting = null;
    target.layoutLogin = null;
    target.orderCount = null;
    target.earnCount = null;
    target.onWorking = null;
    target.btnBalance = null;
    target.btnRecommend = null;
    target.btnFeedback = null;
    target.btnAbout = null;
    target.btnChargeStandard = null;
    target.txtGrade = null;
    target.txtNo = null;
    target.progressExp = null;
    target.txtExp = null;
    target.imgWrite = null;
    target.btnEntryRegistration = null;
    target.btnMyOrder = null;
    target.name = null;
    target.imgHead = null;
    target.layoutLoginNotice = null;
    target.layoutInfo = null;
    target.scrollView = null;
    target.divider5 = null;
    target.divider2 = null;

    // Detaches each click listener, whose inner class holds the fragment, then drops the kept
    // view.
    btnSettingView.setOnClickListener(null);
    btnSettingView = null;
    layoutLoginView.setOnClickListener(null);
    layoutLoginView = null;
    btnBalanceView.setOnClickListener(null);
    btnBalanceView = null;
    btnRecommendView.setOnClickListener(null);
    btnRecommendView = null;
    btnFeedbackView.setOnClickListener(null);
    btnFeedbackView = null;
    btnAboutView.setOnClickListener(null);
    btnAboutView = null;
    btnChargeStandardView.setOnClickListener(null);
    btnChargeStandardView = null;
    btnEntryRegistrationView.setOnClickListener(null);
    btnEntryRegistrationView = null;
    btnMyOrderView.setOnClickListener(null);
    btnMyOrderView = null;
  }
}
