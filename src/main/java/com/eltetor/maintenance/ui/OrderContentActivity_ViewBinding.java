/*
 * Connects OrderContentActivity to its layout. The constructor finds the return button, the text
 * view and the four image views in source and assigns them to the activity's fields. It also
 * routes clicks on the return button through a debouncing listener to onClick. unbind clears those
 * fields and the click listener, and throws if it is called a second time.
 */
package com.eltetor.maintenance.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltetor.maintenance.R;

public class OrderContentActivity_ViewBinding implements Unbinder {
  /**
   * Cleared at the start of unbind, so a second call finds null and throws.
   */
  private OrderContentActivity target;

  /**
   * Held so unbind can remove the click listener after the activity's field has been nulled.
   */
  private View btnReturnView;

  public OrderContentActivity_ViewBinding(final OrderContentActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_return, "field 'btnReturn' and method 'onClick'");
    target.btnReturn = Utils.castView(view, R.id.btn_return, "field 'btnReturn'", ConstraintLayout.class);
    btnReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.txtContent = Utils.findRequiredViewAsType(source, R.id.txt_content, "field 'txtContent'", TextView.class);
    // Each lookup fails with the quoted field name if the layout lacks the id or the view has
    // another type.
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img_1, "field 'img1'", ImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img_2, "field 'img2'", ImageView.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.img_3, "field 'img3'", ImageView.class);
    target.img4 = Utils.findRequiredViewAsType(source, R.id.img_4, "field 'img4'", ImageView.class);
  }

  @Override
  public void unbind() {
    OrderContentActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnReturn = null;
    target.txtContent = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.img4 = null;

    btnReturnView.setOnClickListener(null);
    btnReturnView = null;
  }
}
