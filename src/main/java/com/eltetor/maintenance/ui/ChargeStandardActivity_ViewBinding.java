/*
 * Connects the views of ChargeStandardActivity's layout to that activity's fields and sends clicks
 * on the return button and on both type-level layouts to its single onClick method. The
 * constructor looks up each view by id through ButterKnife's Utils, which throws if a view is
 * missing or has the wrong type, so the layout must contain every id used here. The three
 * clickable views are also kept in this object so that unbind can detach their listeners later.
 * unbind may run only once: it clears the target's fields and the listeners, and a second call
 * throws IllegalStateException.
 */
package com.eltetor.maintenance.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltetor.maintenance.R;

public class ChargeStandardActivity_ViewBinding implements Unbinder {
  private ChargeStandardActivity target;

  /**
   * Kept only so unbind can remove the listener; the activity's btnReturn field holds the same
   * view cast to ConstraintLayout.
   */
  private View btnReturnView;

  private View layoutTypeLevel1View;

  private View layoutTypeLevel2View;

  public ChargeStandardActivity_ViewBinding(final ChargeStandardActivity target, View source) {
    this.target = target;

    View view;
    // The description string appears only in the exception message when the id is absent from
    // source.
    view = Utils.findRequiredView(source, R.id.btn_return, "field 'btnReturn' and method 'onClick'");
    target.btnReturn = Utils.castView(view, R.id.btn_return, "field 'btnReturn'", ConstraintLayout.class);
    btnReturnView = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // dispatched on the main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtTypeLevel1 = Utils.findRequiredViewAsType(source, R.id.txt_type_level_1, "field 'txtTypeLevel1'", TextView.class);
    target.imgTypeLevel1 = Utils.findRequiredViewAsType(source, R.id.img_type_level_1, "field 'imgTypeLevel1'", ImageView.class);
    // Both type-level layouts share one onClick with the return button, so the activity can tell
    // them apart only by the view it receives.
    view = Utils.findRequiredView(source, R.id.layout_type_level_1, "field 'layoutTypeLevel1' and method 'onClick'");
    target.layoutTypeLevel1 = Utils.castView(view, R.id.layout_type_level_1, "field 'layoutTypeLevel1'", ConstraintLayout.class);
    layoutTypeLevel1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtTypeLevel2 = Utils.findRequiredViewAsType(source, R.id.txt_type_level_2, "field 'txtTypeLevel2'", TextView.class);
    target.imgTypeLevel2 = Utils.findRequiredViewAsType(source, R.id.img_type_level_2, "field 'imgTypeLevel2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.layout_type_level_2, "field 'layoutTypeLevel2' and method 'onClick'");
    target.layoutTypeLevel2 = Utils.castView(view, R.id.layout_type_level_2, "field 'layoutTypeLevel2'", ConstraintLayout.class);
    layoutTypeLevel2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    // The field is read into a local and then nulled, so the null check fails on any later call,
    // which throws instead of clearing twice.
    ChargeStandardActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnReturn = null;
    target.txtTypeLevel1 = null;
    target.imgTypeLevel1 = null;
    target.layoutTypeLevel1 = null;
    target.txtTypeLevel2 = null;
    target.imgTypeLevel2 = null;
    target.layoutTypeLevel2 = null;
    target.recyclerView = null;
    target.scrollView = null;

    // Listeners are removed so the views no longer reference the activity through the anonymous
    // listener classes.
    btnReturnView.setOnClickListener(null);
    btnReturnView = null;
    layoutTypeLevel1View.setOnClickListener(null);
    layoutTypeLevel1View = null;
    layoutTypeLevel2View.setOnClickListener(null);
    layoutTypeLevel2View = null;
  }
}
