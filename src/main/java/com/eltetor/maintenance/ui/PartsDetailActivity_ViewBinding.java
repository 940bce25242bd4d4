/*
 * Binds the return button, the parts list and the add button of the parts screen into
 * PartsDetailActivity's fields. Clicks on both buttons reach the activity's onClick through
 * debouncing listeners. A missing or mistyped view throws at bind time. unbind clears the three
 * fields and both listeners, and a second call throws IllegalStateException.
 */
package com.eltetor.maintenance.ui;

import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltetor.maintenance.R;
import com.eltetor.maintenance.widget.SlideRecyclerView;

public class PartsDetailActivity_ViewBinding implements Unbinder {
  private PartsDetailActivity target;

  private View btnReturnView;

  private View btnAddView;

  public PartsDetailActivity_ViewBinding(final PartsDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_return, "field 'btnReturn' and method 'onClick'");
    target.btnReturn = Utils.castView(view, R.id.btn_return, "field 'btnReturn'", ConstraintLayout.class);
    btnReturnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.partsList = Utils.findRequiredViewAsType(source, R.id.parts_list, "field 'partsList'", SlideRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onClick'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", ImageButton.class);
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PartsDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnReturn = null;
    target.partsList = null;
    target.btnAdd = null;

    // Detaching the listeners breaks each view's link back to the activity, which the anonymous
    // listeners hold through the captured target.
    btnReturnView.setOnClickListener(null);
    btnReturnView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
  }
}
