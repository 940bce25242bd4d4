/*
 * Binds the views of a balance screen from a source view onto the fields of a BalanceActivity, and
 * sends clicks on five of them to the activity's single onClick method. The constructor looks up
 * each required view by id and casts it to the field's type. For each clickable view it keeps the
 * view in a private field and installs a debouncing click listener. unbind undoes all of this. It
 * clears the target's fields and detaches every listener, and it works only once because the
 * target reference is cleared first.
 */
package com.eltetor.maintenance.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltetor.maintenance.R;

public class BalanceActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind, so null here means the bindings are already
   * gone.
   */
  private BalanceActivity target;

  /**
   * These views are kept only so that unbind can detach their listeners later.
   */
  private View btnReturnView;
  private View btnDetailView;
  private View btnWithdrawDepositView;
  private View layoutIncomeExpenditureView;
  private View layoutMyAccountView;

  public BalanceActivity_ViewBinding(BalanceActivity target, View source) {
    this.target = target;

    View view;
    // The description string only feeds ButterKnife's error message, which it raises when the id
    // is absent from the source view.
    view = Utils.findRequiredView(source, R.id.btn_return, "field 'btnReturn' and method 'onClick'");
    target.btnReturn = Utils.castView(view, R.id.btn_return, "field 'btnReturn'", ConstraintLayout.class);
    btnReturnView = view;
    // The debouncing listener ignores clicks that come in quick succession, so one tap calls
    // onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view shares this one handler, so onClick must tell them apart by the id
        // of the view passed in.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_detail, "field 'btnDetail' and method 'onClick'");
    target.btnDetail = Utils.castView(view, R.id.btn_detail, "field 'btnDetail'", TextView.class);
    btnDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // No click handler is attached to this view or to layoutBalance, so neither needs a field of
    // its own here.
    target.txtAccountBalance = Utils.findRequiredViewAsType(source, R.id.txt_account_balance, "field 'txtAccountBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_withdraw_deposit, "field 'btnWithdrawDeposit' and method 'onClick'");
    target.btnWithdrawDeposit = Utils.castView(view, R.id.btn_withdraw_deposit, "field 'btnWithdrawDeposit'", Button.class);
    btnWithdrawDepositView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutBalance = Utils.findRequiredViewAsType(source, R.id.layout_balance, "field 'layoutBalance'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.layout_income_expenditure, "field 'layoutIncomeExpenditure' and method 'onClick'");
    target.layoutIncomeExpenditure = Utils.castView(view, R.id.layout_income_expenditure, "field 'layoutIncomeExpenditure'", ConstraintLayout.class);
    layoutIncomeExpenditureView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_my_account, "field 'layoutMyAccount' and method 'onClick'");
    target.layoutMyAccount = Utils.castView(view, R.id.layout_my_account, "field 'layoutMyAccount'", ConstraintLayout.class);
    layoutMyAccountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BalanceActivity target = this.target;
    // A second call to unbind fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnReturn = null;
    target.btnDetail = null;
    target.txtAccountBalance = null;
    target.btnWithdrawDeposit = null;
    target.layoutBalance = null;
    target.layoutIncomeExpenditure = null;
    target.layoutMyAccount = null;

    // The anonymous listeners capture the activity, so detaching them also releases that reference
    // from the views.
    btnReturnView.setOnClickListener(null);
    btnReturnView = null;
    btnDetailView.setOnClickListener(null);
    btnDetailView = null;
    btnWithdrawDepositView.setOnClickListener(null);
    btnWithdrawDepositView = null;
    layoutIncomeExpenditureView.setOnClickListener(null);
    layoutIncomeExpenditureView = null;
    layoutMyAccountView.setOnClickListener(null);
    layoutMyAccountView = null;
  }
}
