/*
 * Connects InviteDetailActivity's bound fields to views under a given root and routes taps on the
 * return button to onClick. unbind reverses this and leaves the activity's view fields null.
 */
package com.eltetor.maintenance.ui;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltetor.maintenance.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class InviteDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then marks the binding as released.
   */
  private InviteDetailActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View returnView;

  public InviteDetailActivity_ViewBinding(final InviteDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not present under source; the text names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.btn_return, "field 'btnReturn' and method 'onClick'");
    target.btnReturn = Utils.castView(view, R.id.btn_return, "field 'btnReturn'", ConstraintLayout.class);
    returnView = view;
    // DebouncingOnClickListener drops taps that come in quick succession, so a burst of taps leads
    // to one onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    // findRequiredViewAsType also throws if the view found is not of the given class.
    target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'layoutNoData'", ConstraintLayout.class);
    target.txtCount = Utils.findRequiredViewAsType(source, R.id.txt_count, "field 'txtCount'", TextView.class);
    target.txtTotalIntegral = Utils.findRequiredViewAsType(source, R.id.txt_total_integral, "field 'txtTotalIntegral'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'layoutRefresh'", PtrFrameLayout.class);
    target.layoutData = Utils.findRequiredViewAsType(source, R.id.layout_data, "field 'layoutData'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    InviteDetailActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnReturn = null;
    target.layoutNoData = null;
    target.txtCount = null;
    target.txtTotalIntegral = null;
    target.recyclerView = null;
    target.layoutRefresh = null;
    target.layoutData = null;

    // Removing the listener stops it from calling into the released activity.
    returnView.setOnClickListener(null);
    returnView = null;
  }
}
