/*
 * Binds a SetPayPasswordActivity to its layout. The constructor looks up each required view by
 * resource id in the source view and casts it into the matching activity field. Clicks on the
 * return button, the verify-code text and the confirm button all go to the activity's single
 * onClick. unbind undoes this by clearing those fields and listeners, and it may run only once per
 * binding because it nulls the stored target.
 */
package com.eltetor.maintenance.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltetor.maintenance.R;

public class SetPayPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null afterwards marks the binding as already
   * released.
   */
  private SetPayPasswordActivity target;

  /**
   * These view references are kept so unbind can still detach listeners after the activity fields
   * have been set to null.
   */
  private View btnReturnView;

  private View getVerifyCodeView;

  private View btnConfirmView;

  public SetPayPasswordActivity_ViewBinding(final SetPayPasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the source, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_return, "field 'btnReturn' and method 'onClick'");
    target.btnReturn = Utils.castView(view, R.id.btn_return, "field 'btnReturn'", ConstraintLayout.class);
    btnReturnView = view;
    // Butterknife's debouncing listener ignores a click that arrives too soon after one it already
    // passed on, then forwards to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // findRequiredViewAsType does the lookup and cast in one call, which suits views that need no
    // click listener.
    target.modifyLabel = Utils.findRequiredViewAsType(source, R.id.modify_label, "field 'modifyLabel'", TextView.class);
    target.txtMobile = Utils.findRequiredViewAsType(source, R.id.txt_mobile, "field 'txtMobile'", EditText.class);
    // Same pattern as the return button, so onClick must tell its three sources apart by the
    // clicked view's id.
    view = Utils.findRequiredView(source, R.id.get_verify_code_withdraw, "field 'getVerifyCode' and method 'onClick'");
    target.getVerifyCode = Utils.castView(view, R.id.get_verify_code_withdraw, "field 'getVerifyCode'", TextView.class);
    getVerifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.txtVerifyCodeWithdraw = Utils.findRequiredViewAsType(source, R.id.txt_verify_code_withdraw, "field 'txtVerifyCodeWithdraw'", EditText.class);
    target.txtWithdrawPassword = Utils.findRequiredViewAsType(source, R.id.txt_withdraw_password, "field 'txtWithdrawPassword'", EditText.class);
    target.txtConfirmWithdrawPassword = Utils.findRequiredViewAsType(source, R.id.txt_confirm_withdraw_password, "field 'txtConfirmWithdrawPassword'", EditText.class);
    target.layoutSetWithdrawPassword = Utils.findRequiredViewAsType(source, R.id.layout_set_withdraw_password, "field 'layoutSetWithdrawPassword'", ConstraintLayout.class);
    target.txtOldPassword = Utils.findRequiredViewAsType(source, R.id.txt_old_password, "field 'txtOldPassword'", EditText.class);
    target.txtNewPassword = Utils.findRequiredViewAsType(source, R.id.txt_new_password, "field 'txtNewPassword'", EditText.class);
    target.txtConfirmPassword = Utils.findRequiredViewAsType(source, R.id.txt_confirm_password, "field 'txtConfirmPassword'", EditText.class);
    target.layoutModifyPassword = Utils.findRequiredViewAsType(source, R.id.layout_modify_password, "field 'layoutModifyPassword'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SetPayPasswordActivity target = this.target;
    // A second unbind throws here, because the target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first so this binding no longer holds the activity once unbind
    // returns.
    this.target = null;

    target.btnReturn = null;
    target.modifyLabel = null;
    target.txtMobile = null;
    target.getVerifyCode = null;
    target.txtVerifyCodeWithdraw = null;
    target.txtWithdrawPassword = null;
    target.txtConfirmWithdrawPassword = null;
    target.layoutSetWithdrawPassword = null;
    target.txtOldPassword = null;
    target.txtNewPassword = null;
    target.txtConfirmPassword = null;
    target.layoutModifyPassword = null;
    target.btnConfirm = null;

    // Listeners are removed through the saved views because the activity fields are already null,
    // so these views no longer call back into the released activity.
    btnReturnView.setOnClickListener(null);
    btnReturnView = null;
    getVerifyCodeView.setOnClickListener(null);
    getVerifyCodeView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
