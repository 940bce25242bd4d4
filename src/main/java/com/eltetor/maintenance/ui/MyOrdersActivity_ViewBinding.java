/*
 * Connects MyOrdersActivity to its layout. The constructor looks up each required view in source,
 * assigns it to the matching field and wires the return button's click to onClick through a
 * debouncing listener. unbind reverses this by nulling the fields and detaching the click
 * listener, and it may be called only once.
 */
package com.eltetor.maintenance.ui;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltetor.maintenance.R;
import com.google.android.material.tabs.TabLayout;

public class MyOrdersActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind call is detected.
   */
  private MyOrdersActivity target;

  /**
   * Kept separately so unbind can remove the click listener after the activity's field has been
   * cleared.
   */
  private View btnReturnView;

  public MyOrdersActivity_ViewBinding(final MyOrdersActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the error raised when the view is
    // missing or has the wrong type.
    view = Utils.findRequiredView(source, R.id.btn_return, "field 'btnReturn' and method 'onClick'");
    target.btnReturn = Utils.castView(view, R.id.btn_return, "field 'btnReturn'", ConstraintLayout.class);
    btnReturnView = view;
    // The debouncing listener drops rapid repeat clicks, so one double tap calls onClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.layoutEmpty = Utils.findRequiredViewAsType(source, R.id.layout_empty, "field 'layoutEmpty'", ConstraintLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layoutContent'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    MyOrdersActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnReturn = null;
    target.layoutEmpty = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.layoutContent = null;

    btnReturnView.setOnClickListener(null);
    btnReturnView = null;
  }
}
