/*
 * Sets and clears the two views OrderMainFragment uses. The constructor finds the tab layout and
 * pager in the inflated view and fails if either id is missing or has the wrong type; unbind sets
 * both to null.
 */
package com.eltetor.maintenance.fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltetor.maintenance.R;
import com.eltetor.maintenance.view.NoScrollViewPager;
import com.google.android.material.tabs.TabLayout;

public class OrderMainFragment_ViewBinding implements Unbinder {
  private OrderMainFragment target;

  public OrderMainFragment_ViewBinding(OrderMainFragment target, View source) {
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", NoScrollViewPager.class);
  }

  @Override
  public void unbind() {
    OrderMainFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
