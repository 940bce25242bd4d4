/*
 * Connects ListActivity's bound fields to views under a given root and routes taps on the return
 * button to onClick. unbind reverses this, which leaves the activity's view fields null.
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

public class ListActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then marks the binding as released.
   */
  private ListActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View returnView;

  public ListActivity_ViewBinding(final ListActivity target, View source) {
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
    target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
    target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'layoutNoData'", ConstraintLayout.class);
    target.txtNoData = Utils.findRequiredViewAsType(source, R.id.txt_no_data, "field 'txtNoData'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'layoutRefresh'", PtrFrameLayout.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    ListActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnReturn = null;
    target.label = null;
    target.layoutNoData = null;
    target.txtNoData = null;
    target.recyclerView = null;
    target.layoutRefresh = null;
    target.layoutContent = null;

    // Removing the listener stops it from calling into the released activity.
    returnView.setOnClickListener(null);
    returnView = null;
  }
}
