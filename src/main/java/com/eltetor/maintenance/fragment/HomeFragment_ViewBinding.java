/*
 * Binds HomeFragment's four view fields from the inflated layout and sends taps on the no-data
 * layout to its onClick; unbind clears the fields and the listener, and may run only once.
 */
package com.eltetor.maintenance.fragment;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltetor.maintenance.R;
import com.eltetor.maintenance.widget.MyPtrFrameLayout;
import com.eltetor.maintenance.widget.SlideRecyclerView;
import com.eltetor.maintenance.widget.simpleDropMenu.SimpleDropMenu;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  private View noDataView;

  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Each lookup fails with the quoted field description if the view is missing or has another
    // type.
    target.dropMenu = Utils.findRequiredViewAsType(source, R.id.drop_down_menu, "field 'dropMenu'", SimpleDropMenu.class);
    target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'layoutRefresh'", MyPtrFrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", SlideRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.layout_no_data, "field 'layoutNoData' and method 'onClick'");
    target.layoutNoData = Utils.castView(view, R.id.layout_no_data, "field 'layoutNoData'", ConstraintLayout.class);
    // Kept so unbind can remove the listener from this view.
    noDataView = view;
    // The debouncing listener ignores further clicks until it is re-enabled on the next
    // main-thread post, so a quick double tap starts one reload.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
  }

  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // target is nulled by the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dropMenu = null;
    target.layoutRefresh = null;
    target.recyclerView = null;
    target.layoutNoData = null;

    noDataView.setOnClickListener(null);
    noDataView = null;
  }
}
