/*
 * Connects a RegisterActivityNew to its layout. The constructor finds each required view by id,
 * casts it into the activity's field, and gives four views a debouncing listener that forwards to
 * onClick. btn_register gets a listener but no field, because the activity declares none for it.
 * unbind nulls the fields, detaches the four listeners, and throws if it is called twice.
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

public class RegisterActivityNew_ViewBinding implements Unbinder {
  private RegisterActivityNew target;

  /**
   * Views that carry listeners, kept so unbind can detach them after the activity's fields are
   * cleared. btnRegisterView is the only reference this code holds to the register button.
   */
  private View btnReturnView;
  private View getVerifyCodeView;
  private View btnCompleteView;
  private View btnRegisterView;

  public RegisterActivityNew_ViewBinding(final RegisterActivityNew target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, if the id is missing or the view has another type, so
    // binding fails at once for an incomplete layout.
    view = Utils.findRequiredView(source, R.id.btn_return, "field 'btnReturn' and method 'onClick'");
    target.btnReturn = Utils.castView(view, R.id.btn_return, "field 'btnReturn'", ConstraintLayout.class);
    btnReturnView = view;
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
    target.txtProtocol = Utils.findRequiredViewAsType(source, R.id.txt_protocol, "field 'txtProtocol'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_complete_entry_registration, "field 'btnCompleteEntryRegistration' and method 'onClick'");
    target.btnCompleteEntryRegistration = Utils.castView(view, R.id.btn_complete_entry_registration, "field 'btnCompleteEntryRegistration'", Button.class);
    btnCompleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layoutRegisterSuccess = Utils.findRequiredViewAsType(source, R.id.layout_register_success, "field 'layoutRegisterSuccess'", ConstraintLayout.class);
    // Looked up only for its click. A layout without btn_register still fails here, even though no
    // field uses it.
    view = Utils.findRequiredView(source, R.id.btn_register, "method 'onClick'");
    btnRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivityNew target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a second unbind hits the check above and throws.
    this.target = null;

    target.btnReturn = null;
    target.txtMobile = null;
    target.getVerifyCode = null;
    target.txtVerifyCode = null;
    target.txtProtocol = null;
    target.btnCompleteEntryRegistration = null;
    target.layoutRegisterSuccess = null;

    // Each listener captured target, so detaching them stops the bound views from holding on to
    // the activity.
    btnReturnView.setOnClickListener(null);
    btnReturnView = null;
    getVerifyCodeView.setOnClickListener(null);
    getVerifyCodeView = null;
    btnCompleteView.setOnClickListener(null);
    btnCompleteView = null;
    btnRegisterView.setOnClickListener(null);
    btnRegisterView = null;
  }
}
