/*
 * Wires the activity's views and clicks: the constructor looks up each required view in source,
 * assigns the annotated fields and routes the four buttons through debouncing listeners to the
 * activity's onClick. unbind reverses all of it and may run only once.
 */
package com.eltetor.maintenance.ui.finance;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltetor.maintenance.R;

public class BindBankCardActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null value marks the bindings as already cleared.
   */
  private BindBankCardActivity target;

  /**
   * These views are kept so unbind can detach their listeners, including those of the two buttons
   * that have no field in the activity.
   */
  private View btnReturnView;
  private View btnConfirmView;
  private View btnIdentityView;
  private View btnCardView;

  public BindBankCardActivity_ViewBinding(BindBankCardActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception raised when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.btn_return, "field 'btnReturn' and method 'onClick'");
    target.btnReturn = Utils.castView(view, R.id.btn_return, "field 'btnReturn'", ConstraintLayout.class);
    btnReturnView = view;
    // The debouncing listener ignores a second tap that comes before the first is handled, so one
    // press does not launch the camera or the confirm dialog twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", EditText.class);
    target.txtCode = Utils.findRequiredViewAsType(source, R.id.txt_code, "field 'txtCode'", EditText.class);
    target.txtCard = Utils.findRequiredViewAsType(source, R.id.txt_card, "field 'txtCard'", EditText.class);
    target.txtBank = Utils.findRequiredViewAsType(source, R.id.txt_bank, "field 'txtBank'", EditText.class);
    target.txtOpen = Utils.findRequiredViewAsType(source, R.id.txt_open, "field 'txtOpen'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // btn_identity and btn_card have click handlers but no fields, so only their views are stored.
    view = Utils.findRequiredView(source, R.id.btn_identity, "method 'onClick'");
    btnIdentityView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_card, "method 'onClick'");
    btnCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    BindBankCardActivity target = this.target;
    // A second unbind call throws here instead of failing later on null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnReturn = null;
    target.label = null;
    target.txtName = null;
    target.txtCode = null;
    target.txtCard = null;
    target.txtBank = null;
    target.txtOpen = null;
    target.btnConfirm = null;

    // Clearing the listeners drops the views' references to the activity through target.
    btnReturnView.setOnClickListener(null);
    btnReturnView = null;
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    btnIdentityView.setOnClickListener(null);
    btnIdentityView = null;
    btnCardView.setOnClickListener(null);
    btnCardView = null;
  }
}
