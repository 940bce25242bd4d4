/*
 * Connects LoginActivityNew to its layout with Butter Knife. The constructor finds each required
 * view in the given root, stores it in the activity's fields, and sends clicks from eleven views
 * to the single method onViewClicked, which must tell them apart by view id. The private View
 * fields keep only those eleven clickable views, so that unbind can later detach their listeners.
 * unbind may run once per binding; it nulls the activity's view fields and the listeners, and
 * after that the activity must not use those fields.
 */
package com.eltetor.maintenance.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltetor.maintenance.R;

public class LoginActivityNew_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. unbind sets this to null, which makes any second
   * unbind call fail its check.
   */
  private LoginActivityNew target;

  /**
   * Held only so unbind can clear this view's click listener; the other View fields below serve
   * the same purpose.
   */
  private View getVerifyCodeView;

  private View btnSeeView;

  private View btnRegisterVerifyView;

  private View btnRegisterView;

  private View btnForgetPasswordView;

  private View btnReturnView;

  private View layoutVerifyCodeWayView;

  private View layoutPasswordWayView;

  private View btnLoginView;

  private View btnWechatView;

  private View btnQqView;

  /**
   * Runs every lookup in order, with source as the root searched. A missing id or a view of the
   * wrong class makes the Utils call throw, and the quoted text names the field or method the view
   * was for.
   */
  public LoginActivityNew_ViewBinding(LoginActivityNew target, View source) {
    this.target = target;

    View view;
    target.noticeVerifyCode = Utils.findRequiredViewAsType(source, R.id.notice_verify_code, "field 'noticeVerifyCode'", TextView.class);
    target.verifyCodeLine = Utils.findRequiredView(source, R.id.verify_code_line, "field 'verifyCodeLine'");
    target.noticePassword = Utils.findRequiredViewAsType(source, R.id.notice_password, "field 'noticePassword'", TextView.class);
    target.passwordLine = Utils.findRequiredView(source, R.id.password_line, "field 'passwordLine'");
    target.txtMobileVerify = Utils.findRequiredViewAsType(source, R.id.txt_mobile_verify, "field 'txtMobileVerify'", EditText.class);
    target.txtVerifyCode = Utils.findRequiredViewAsType(source, R.id.txt_verify_code, "field 'txtVerifyCode'", EditText.class);
    // The view is found once, then cast for the field and reused for the listener, so the field
    // and the clicked view are the same object.
    view = Utils.findRequiredView(source, R.id.get_verify_code, "field 'getVerifyCode' and method 'onViewClicked'");
    target.getVerifyCode = Utils.castView(view, R.id.get_verify_code, "field 'getVerifyCode'", TextView.class);
    getVerifyCodeView = view;
    // After a click, DebouncingOnClickListener drops further clicks until a runnable it posts to
    // the view has run, so a fast double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutVerifyCodeLogin = Utils.findRequiredViewAsType(source, R.id.layout_verify_code_login, "field 'layoutVerifyCodeLogin'", ConstraintLayout.class);
    target.txtMobilePassword = Utils.findRequiredViewAsType(source, R.id.txt_mobile_password, "field 'txtMobilePassword'", EditText.class);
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
    target.layoutPasswordLogin = Utils.findRequiredViewAsType(source, R.id.layout_password_login, "field 'layoutPasswordLogin'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_register_verify, "field 'btnRegisterVerify' and method 'onViewClicked'");
    target.btnRegisterVerify = Utils.castView(view, R.id.btn_register_verify, "field 'btnRegisterVerify'", TextView.class);
    btnRegisterVerifyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_register, "field 'btnRegister' and method 'onViewClicked'");
    target.btnRegister = Utils.castView(view, R.id.btn_register, "field 'btnRegister'", TextView.class);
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
    // From here on, each view has a click handler but no field in the activity, so only the
    // private View fields below hold it.
    view = Utils.findRequiredView(source, R.id.btn_return, "method 'onViewClicked'");
    btnReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_verify_code_way, "method 'onViewClicked'");
    layoutVerifyCodeWayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_password_way, "method 'onViewClicked'");
    layoutPasswordWayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'onViewClicked'");
    btnLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wechat, "method 'onViewClicked'");
    btnWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_qq, "method 'onViewClicked'");
    btnQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * A repeat call throws IllegalStateException. this.target is cleared before anything else, so
   * any later call hits that check.
   */
  @Override
  public void unbind() {
    LoginActivityNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's references so its views can be released; activity code that reads these
    // fields after unbind gets null.
    target.noticeVerifyCode = null;
    target.verifyCodeLine = null;
    target.noticePassword = null;
    target.passwordLine = null;
    target.txtMobileVerify = null;
    target.txtVerifyCode = null;
    target.getVerifyCode = null;
    target.layoutVerifyCodeLogin = null;
    target.txtMobilePassword = null;
    target.txtPassword = null;
    target.btnSee = null;
    target.layoutPasswordLogin = null;
    target.btnRegisterVerify = null;
    target.btnRegister = null;
    target.btnForgetPassword = null;

    // Removing each listener drops the view's reference to the anonymous listener, which in turn
    // refers to the activity through target.
    getVerifyCodeView.setOnClickListener(null);
    getVerifyCodeView = null;
    btnSeeView.setOnClickListener(null);
    btnSeeView = null;
    btnRegisterVerifyView.setOnClickListener(null);
    btnRegisterVerifyView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
    btnForgetPasswordView.setOnClickListener(null);
    btnForgetPasswordView = null;
    btnReturnView.setOnClickListener(null);
    btnReturnView = null;
    layoutVerifyCodeWayView.setOnClickListener(null);
    layoutVerifyCodeWayView = null;
    layoutPasswordWayView.setOnClickListener(null);
    layoutPasswordWayView = null;
    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
    btnWechatView.setOnClickListener(null);
    btnWechatView = null;
    btnQqView.setOnClickListener(null);
    btnQqView = null;
  }
}
