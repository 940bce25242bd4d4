/*
 * Connects a RegisterActivity2 to its inflated layout. The constructor finds each required view
 * under source by id, casts it and stores it in the activity's matching field. Eight of those
 * views also get a debouncing click listener, and each listener forwards to the activity's single
 * onClick. Those eight views are kept in this object as well, so unbind can detach their
 * listeners. The layout must exist before construction, and unbind clears every field and listener
 * once; a second call throws.
 */
package com.eltetor.maintenance.ui;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltetor.maintenance.R;

public class RegisterActivity2_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, and that null is how a repeated unbind is
   * detected.
   */
  private RegisterActivity2 target;

  /**
   * Views that received a click listener. They are held here because unbind nulls the activity's
   * fields before it detaches these listeners.
   */
  private View btnReturnView;
  private View getVerifyCodeView;
  private View btnSeeView;
  private View btnConfirmView;
  private View btnCannotReceiveView;
  private View btnWechatView;
  private View btnQqView;
  private View btnCompleteEntryView;

  public RegisterActivity2_ViewBinding(final RegisterActivity2 target, View source) {
    this.target = target;

    // Reused for each clickable view: it is found once with findRequiredView, cast into the
    // activity field and then given its listener, so the field and the listener always refer to
    // the same view.
    View view;
    // Each lookup throws, naming the field, if the id is absent under source or the view has
    // another type. A layout missing any of these ids therefore cannot be bound at all.
    target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_return, "field 'btnReturn' and method 'onClick'");
    target.btnReturn = Utils.castView(view, R.id.btn_return, "field 'btnReturn'", ConstraintLayout.class);
    btnReturnView = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the main thread
    // re-enables it after the previous one, and that flag is shared by all such listeners. Every
    // listener here calls the same onClick, which must tell the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtMobile = Utils.findRequiredViewAsType(source, R.id.txt_mobile, "field 'txtMobile'", EditText.class);
    view = Utils.findRequiredView(source, R.id.get_verify_code, "field 'getVerifyCode' and method 'onClick'");
    target.getVerifyCode = Utils.castView(view, R.id.get_verify_code, "field 'getVerifyCode'", TextView.class);
    getVerifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.txtVerifyCode = Utils.findRequiredViewAsType(source, R.id.txt_verify_code, "field 'txtVerifyCode'", EditText.class);
    target.txtPassword = Utils.findRequiredViewAsType(source, R.id.txt_password, "field 'txtPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_see, "field 'btnSee' and method 'onClick'");
    target.btnSee = Utils.castView(view, R.id.btn_see, "field 'btnSee'", ImageButton.class);
    btnSeeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These three views only fill fields and get no listener, so unbind merely nulls them.
    target.layoutAgreeProtocol = Utils.findRequiredViewAsType(source, R.id.layout_agree_protocol, "field 'layoutAgreeProtocol'", ConstraintLayout.class);
    target.btnReadProtocol = Utils.findRequiredViewAsType(source, R.id.btn_read_protocol, "field 'btnReadProtocol'", CheckBox.class);
    target.txtProtocol = Utils.findRequiredViewAsType(source, R.id.txt_protocol, "field 'txtProtocol'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cannot_receive_verify_code, "field 'btnCannotReceiveVerifyCode' and method 'onClick'");
    target.btnCannotReceiveVerifyCode = Utils.castView(view, R.id.btn_cannot_receive_verify_code, "field 'btnCannotReceiveVerifyCode'", TextView.class);
    btnCannotReceiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_wechat, "field 'btnWechat' and method 'onClick'");
    target.btnWechat = Utils.castView(view, R.id.btn_wechat, "field 'btnWechat'", ImageButton.class);
    btnWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_qq, "field 'btnQq' and method 'onClick'");
    target.btnQq = Utils.castView(view, R.id.btn_qq, "field 'btnQq'", ImageButton.class);
    btnQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Like the layouts above, these are bound for the activity to show or hide and carry no click
    // handling here.
    target.layoutThirdLogin = Utils.findRequiredViewAsType(source, R.id.layout_third_login, "field 'layoutThirdLogin'", ConstraintLayout.class);
    target.layoutRegister = Utils.findRequiredViewAsType(source, R.id.layout_register, "field 'layoutRegister'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_complete_entry_registration, "field 'btnCompleteEntryRegistration' and method 'onClick'");
    target.btnCompleteEntryRegistration = Utils.castView(view, R.id.btn_complete_entry_registration, "field 'btnCompleteEntryRegistration'", Button.class);
    btnCompleteEntryView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutRegisterSuccess = Utils.findRequiredViewAsType(source, R.id.layout_register_success, "field 'layoutRegisterSuccess'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied locally and the field is cleared first. This call still clears the
    // activity, while any later unbind hits the null check and throws.
    RegisterActivity2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the activity's references into the view tree.
    target.label = null;
    target.btnReturn = null;
    target.txtMobile = null;
    target.getVerifyCode = null;
    target.txtVerifyCode = null;
    target.txtPassword = null;
    target.btnSee = null;
    target.layoutAgreeProtocol = null;
    target.btnReadProtocol = null;
    target.txtProtocol = null;
    target.btnConfirm = null;
    target.btnCannotReceiveVerifyCode = null;
    target.btnWechat = null;
    target.btnQq = null;
    target.layoutThirdLogin = null;
    target.layoutRegister = null;
    target.btnCompleteEntryRegistration = null;
    target.layoutRegisterSuccess = null;

    // Each anonymous listener captured target, so detaching them stops the views from keeping the
    // activity reachable. The saved views are used because the activity's fields are already null
    // at this point.
    btnReturnView.setOnClickListener(null);
    btnReturnView = null;
    getVerifyCodeView.setOnClickListener(null);
    getVerifyCodeView = null;
    btnSeeView.setOnClickListener(null);
    btnSeeView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    btnCannotReceiveView.setOnClickListener(null);
    btnCannotReceiveView = null;
    btnWechatView.setOnClickListener(null);
    btnWechatView = null;
    btnQqView.setOnClickListener(null);
    btnQqView = null;
    btnCompleteEntryView.setOnClickListener(null);
    btnCompleteEntryView = null;
  }
}
