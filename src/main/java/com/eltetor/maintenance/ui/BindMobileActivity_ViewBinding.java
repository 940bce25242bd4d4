/*
 * Binds the views of the mobile-binding screen from a source view onto the fields of a
 * BindMobileActivity. The constructor finds each required view by id and casts it to the field's
 * type. For the return, get-code, eye and confirm views, it also keeps the view and attaches a
 * debouncing listener that calls the activity's onClick. unbind clears the activity's fields and
 * detaches those listeners. It can run only once, because the target is nulled first.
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

public class BindMobileActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which uses that null as the marker that the
   * bindings are already cleared.
   */
  private BindMobileActivity target;

  /**
   * These views are kept only so unbind can remove their click listeners.
   */
  private View btnReturnView;
  private View getVerifyCodeView;
  private View btnSeeView;
  private View btnConfirmView;

  public BindMobileActivity_ViewBinding(BindMobileActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_return, "field 'btnReturn' and method 'onClick'");
    target.btnReturn = Utils.castView(view, R.id.btn_return, "field 'btnReturn'", ConstraintLayout.class);
    btnReturnView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap sends only one bind
    // or code request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The three text fields take input but get no listeners, so their views are not kept here.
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
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    BindMobileActivity target = this.target;
    // Calling unbind twice fails here, before any field changes.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnReturn = null;
    target.txtMobile = null;
    target.getVerifyCode = null;
    target.txtVerifyCode = null;
    target.txtPassword = null;
    target.btnSee = null;
    target.btnConfirm = null;

    // The listeners capture the activity, so removing them drops that reference from the views.
    btnReturnView.setOnClickListener(null);
    btnReturnView = null;
    getVerifyCodeView.setOnClickListener(null);
    getVerifyCodeView = null;
    btnSeeView.setOnClickListener(null);
    btnSeeView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
  }
}
