/*
 * Connects LoginActivity to its layout with Butter Knife. The constructor looks up each required
 * view in the root view, stores it in the activity's fields, and sends clicks from nine of them to
 * onViewClicked, which must branch on the view id. Those nine clickable views are also kept in
 * private fields so that unbind can remove their listeners. unbind works once per binding and
 * nulls every field the constructor set.
 */
package com.eltetor.maintenance.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltetor.maintenance.R;

public class LoginActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a second unbind call sees null and throws.
   */
  private LoginActivity target;

  private View btnReturnView;

  private View verifyLoginView;

  private View btnSeeView;

  private View btnLoginView;

  private View btnWechatView;

  private View btnQqView;

  private View btnRegisterView;

  private View btnForgetPasswordView;

  private View getVerifyCodeView;

  /**
   * Lookups run in order against source. A required view that is missing or of the wrong class
   * makes Utils throw, with the quoted text naming the field and method it was for.
   */
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_return, "field 'btnReturn' and method 'onViewClicked'");
    // btnReturn is typed as a ConstraintLayout, so the layout item with this id must be a
    // ConstraintLayout or a subclass of it.
    target.btnReturn = Utils.castView(view, R.id.btn_return, "field 'btnReturn'", ConstraintLayout.class);
    btnReturnView = view;
    // After a click, the debouncing listener drops further clicks until a runnable it posts to the
    // view has run, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.verify_login, "field 'verifyLogin' and method 'onViewClicked'");
    target.verifyLogin = Utils.castView(view, R.id.verify_login, "field 'verifyLogin'", TextView.class);
    verifyLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtMobile = Utils.findRequiredViewAsType(source, R.id.txt_mobile, "field 'txtMobile'", EditText.class);
    target.txtPassword = Utils.findRequiredViewAsType(source, R.id.txt_password, "field 'txtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_see, "field 'btnSee' and method 'onViewClicked'");
    target.btnSee = Utils.castView(view, R.id.btn_see, "field 'btnSee'", ImageButton.class);
    btnSeeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wechat, "field 'btnWechat' and method 'onViewClicked'");
    target.btnWechat = Utils.castView(view, R.id.btn_wechat, "field 'btnWechat'", ImageButton.class);
    btnWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_qq, "field 'btnQQ' and method 'onViewClicked'");
    target.btnQQ = Utils.castView(view, R.id.btn_qq, "field 'btnQQ'", ImageButton.class);
    btnQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field btnRegister is bound to the view with id btn_confirm, so onViewClicked receives
    // the btn_confirm id when this view is tapped.
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnRegister' and method 'onViewClicked'");
    target.btnRegister = Utils.castView(view, R.id.btn_confirm, "field 'btnRegister'", TextView.class);
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_forget_password, "field 'btnForgetPassword' and method 'onViewClicked'");
    target.btnForgetPassword = Utils.castView(view, R.id.btn_forget_password, "field 'btnForgetPassword'", TextView.class);
    btnForgetPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two login layouts have no click handler and are only stored, so they need no private
    // View field.
    target.layoutPasswordLogin = Utils.findRequiredViewAsType(source, R.id.layout_password_login, "field 'layoutPasswordLogin'", ConstraintLayout.class);
    target.layoutVerifyCodeLogin = Utils.findRequiredViewAsType(source, R.id.layout_verify_code_login, "field 'layoutVerifyCodeLogin'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.get_verify_code, "field 'getVerifyCode' and method 'onViewClicked'");
    target.getVerifyCode = Utils.castView(view, R.id.get_verify_code, "field 'getVerifyCode'", TextView.class);
    getVerifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.txtMobileVerify = Utils.findRequiredViewAsType(source, R.id.txt_mobile_verify, "field 'txtMobileVerify'", EditText.class);
    target.txtVerifyCode = Utils.findRequiredViewAsType(source, R.id.txt_verify_code, "field 'txtVerifyCode'", EditText.class);
  }

  /**
   * A repeat call throws IllegalStateException. this.target is cleared first, so any later call
   * hits that check.
   */
  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's fields lets its views be collected; activity code that reads them
    // afterwards gets null.
    target.btnReturn = null;
    target.verifyLogin = null;
    target.txtMobile = null;
    target.txtPassword = null;
    target.btnSee = null;
    target.btnLogin = null;
    target.btnWechat = null;
    target.btnQQ = null;
    target.btnRegister = null;
    target.btnForgetPassword = null;
    target.layoutPasswordLogin = null;
    target.layoutVerifyCodeLogin = null;
    target.getVerifyCode = null;
    target.txtMobileVerify = null;
    target.txtVerifyCode = null;

    // Detaching each listener removes the view's reference to the listener and, through it, to the
    // activity.
    btnReturnView.setOnClickListener(null);
    btnReturnView = null;
    verifyLoginView.setOnClickListener(null);
    verifyLoginView = null;
    btnSeeView.setOnClickListener(null);
    btnSeeView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnWechatView.setOnClickListener(null);
    btnWechatView = null;
    btnQqView.setOnClickListener(null);
    btnQqView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    btnForgetPasswordView.setOnClickListener(null);
    btnForgetPasswordView = null;
    getVerifyCodeView.setOnClickListener(null);
    getVerifyCodeView = null;
  }
}
