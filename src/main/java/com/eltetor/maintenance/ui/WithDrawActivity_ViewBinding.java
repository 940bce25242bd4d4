/*
 * Binds WithDrawActivity's views by layout id and sends clicks on four of them to its onClick;
 * unbind undoes both. Butterknife's required-view lookups throw with the quoted field description
 * when an id is missing from the layout. Each clickable view is also kept in a field so its
 * listener can be removed later.
 */
package com.eltetor.maintenance.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltetor.maintenance.R;

public class WithDrawActivity_ViewBinding implements Unbinder {
  private WithDrawActivity target;

  /**
   * Kept only so unbind can remove this view's listener.
   */
  private View viewReturn;

  private View viewWithdrawDepositDetail;

  private View viewWithdrawWay;

  private View viewConfirm;

  public WithDrawActivity_ViewBinding(final WithDrawActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_return, "field 'btnReturn' and method 'onClick'");
    target.btnReturn = Utils.castView(view, R.id.btn_return, "field 'btnReturn'", ConstraintLayout.class);
    viewReturn = view;
    // Butterknife's debouncing listener ignores rapid repeat clicks, which stops a double tap on
    // confirm from opening two sheets.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_withdraw_deposit_detail, "field 'btnWithdrawDepositDetail' and method 'onClick'");
    target.btnWithdrawDepositDetail = Utils.castView(view, R.id.btn_withdraw_deposit_detail, "field 'btnWithdrawDepositDetail'", TextView.class);
    viewWithdrawDepositDetail = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These views are only displayed, so they get no listener.
    target.imgWithdrawWay = Utils.findRequiredViewAsType(source, R.id.img_withdraw_way, "field 'imgWithdrawWay'", ImageView.class);
    target.txtWithdrawWay = Utils.findRequiredViewAsType(source, R.id.txt_withdraw_way, "field 'txtWithdrawWay'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_withdraw_way, "field 'btnWithdrawWay' and method 'onClick'");
    target.btnWithdrawWay = Utils.castView(view, R.id.btn_withdraw_way, "field 'btnWithdrawWay'", ConstraintLayout.class);
    viewWithdrawWay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.txtAvailableMoney = Utils.findRequiredViewAsType(source, R.id.txt_available_money, "field 'txtAvailableMoney'", TextView.class);
    target.txtWithdrawDeposit = Utils.findRequiredViewAsType(source, R.id.txt_withdraw_deposit, "field 'txtWithdrawDeposit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    WithDrawActivity target = this.target;
    // A second unbind call fails here, because the target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call hits the check above instead of acting twice.
    this.target = null;

    target.btnReturn = null;
    target.btnWithdrawDepositDetail = null;
    target.imgWithdrawWay = null;
    target.txtWithdrawWay = null;
    target.btnWithdrawWay = null;
    target.txtAvailableMoney = null;
    target.txtWithdrawDeposit = null;
    target.btnConfirm = null;

    // Removing the listeners stops the views from holding the activity through target.onClick.
    viewReturn.setOnClickListener(null);
    viewReturn = null;
    viewWithdrawDepositDetail.setOnClickListener(null);
    viewWithdrawDepositDetail = null;
    viewWithdrawWay.setOnClickListener(null);
    viewWithdrawWay = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;
  }
}
