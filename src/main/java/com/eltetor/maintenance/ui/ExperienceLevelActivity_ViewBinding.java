/*
 * Binds the two RecyclerViews of ExperienceLevelActivity and routes debounced clicks on btn_return
 * to onViewClicked. unbind nulls both fields and removes the listener, and it throws if called a
 * second time.
 */
package com.eltetor.maintenance.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltetor.maintenance.R;

public class ExperienceLevelActivity_ViewBinding implements Unbinder {
  private ExperienceLevelActivity target;

  private View viewBtnReturn;

  public ExperienceLevelActivity_ViewBinding(ExperienceLevelActivity target, View source) {
    this.target = target;

    View view;
    target.recyclerViewLevel = Utils.findRequiredViewAsType(source, R.id.recycler_view_level, "field 'recyclerViewLevel'", RecyclerView.class);
    target.recyclerViewReward = Utils.findRequiredViewAsType(source, R.id.recycler_view_reward, "field 'recyclerViewReward'", RecyclerView.class);
    // btn_return has no field in the activity, so this binding keeps it in viewBtnReturn only so
    // that unbind can reach it.
    view = Utils.findRequiredView(source, R.id.btn_return, "method 'onViewClicked'");
    viewBtnReturn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ExperienceLevelActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewLevel = null;
    target.recyclerViewReward = null;

    // Removing the listener drops the view's reference to the activity, which the anonymous
    // listener captured.
    viewBtnReturn.setOnClickListener(null);
    viewBtnReturn = null;
  }
}
