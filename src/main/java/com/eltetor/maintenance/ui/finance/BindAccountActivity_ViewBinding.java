/*
 * Connects BindAccountActivity's views to its fields and sends taps on the return button and both
 * binding rows to its onClick, following ButterKnife's Unbinder contract. The constructor looks up
 * each view by ID in source, casts it to the field's type and keeps the three clickable views.
 * unbind can run once: it clears the target's fields and detaches the stored listeners so the
 * views no longer reference the activity.
 */
package com.eltetor.maintenance.ui.finance;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltetor.maintenance.R;

public class BindAccountActivity_ViewBinding implements Unbinder {
  private BindAccountActivity target;

  private View viewBtnReturn;

  private View viewLayoutAlipay;

  private View viewLayoutBankCard;

  public BindAccountActivity_ViewBinding(final BindAccountActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming this description, when the layout has no view with this ID.
    view = Utils.findRequiredView(source, R.id.btn_return, "field 'btnReturn' and method 'onClick'");
    target.btnReturn = Utils.castView(view, R.id.btn_return, "field 'btnReturn'", ConstraintLayout.class);
    viewBtnReturn = view;
    // ButterKnife's debouncing listener filters out rapid repeated taps before forwarding to
    // onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtAlipayNotice = Utils.findRequiredViewAsType(source, R.id.txt_alipay_notice, "field 'txtAlipayNotice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_alipay, "field 'layoutAlipay' and method 'onClick'");
    target.layoutAlipay = Utils.castView(view, R.id.layout_alipay, "field 'layoutAlipay'", ConstraintLayout.class);
    viewLayoutAlipay = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtBankCardNotice = Utils.findRequiredViewAsType(source, R.id.txt_bank_card_notice, "field 'txtBankCardNotice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_bank_card, "field 'layoutBankCard' and method 'onClick'");
    target.layoutBankCard = Utils.castView(view, R.id.layout_bank_card, "field 'layoutBankCard'", ConstraintLayout.class);
    viewLayoutBankCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    BindAccountActivity target = this.target;
    // A second unbind call fails here because target was set to null on the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnReturn = null;
    target.txtAlipayNotice = null;
    target.layoutAlipay = null;
    target.txtBankCardNotice = null;
    target.layoutBankCard = null;

    // The private view references are used because the target's fields were already cleared above.
    viewBtnReturn.setOnClickListener(null);
    viewBtnReturn = null;
    viewLayoutAlipay.setOnClickListener(null);
    viewLayoutAlipay = null;
    viewLayoutBankCard.setOnClickListener(null);
    viewLayoutBankCard = null;
  }
}
