/*
 * Wires OrderFragment's five view fields, including the MyPtrFrameLayout and SlideRecyclerView, to
 * views found by id under the given root and sends login-button clicks to onClick; unbind undoes
 * this.
 */
package com.eltetor.maintenance.fragment;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltetor.maintenance.R;
import com.eltetor.maintenance.widget.MyPtrFrameLayout;
import com.eltetor.maintenance.widget.SlideRecyclerView;

public class OrderFragment_ViewBinding implements Unbinder {
  private OrderFragment target;

  private View btnLoginView;

  public OrderFragment_ViewBinding(final OrderFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is absent or the view is not of the named type, so the
    // layout must use these widget classes.
    target.layoutRefresh = Utils.findRequiredViewAsType(source, R.id.layout_refresh, "field 'layoutRefresh'", MyPtrFrameLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", SlideRecyclerView.class);
    target.layoutNoData = Utils.findRequiredViewAsType(source, R.id.layout_no_data, "field 'layoutNoData'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    btnLoginView = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap starts the login
    // screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.layoutLogin = Utils.findRequiredViewAsType(source, R.id.layout_login, "field 'layoutLogin'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    OrderFragment target = this.target;
    // A cleared target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutRefresh = null;
    target.recyclerView = null;
    target.layoutNoData = null;
    target.btnLogin = null;
    target.layoutLogin = null;

    btnLoginView.setOnClickListener(null);
    btnLoginView = null;
  }
}
