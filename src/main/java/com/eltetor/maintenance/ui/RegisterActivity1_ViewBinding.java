/*
 * Connects RegisterActivity1's fields and click handling in the Butter Knife style. The
 * constructor looks up each of the three buttons in source, stores it in the activity's field, and
 * gives it a debouncing listener that forwards to onClick. The same views are also kept here so
 * that unbind can later detach their listeners and drop every reference, and unbind may run only
 * once per binding.
 */
package com.eltetor.maintenance.ui;

import android.view.View;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltetor.maintenance.R;

public class RegisterActivity1_ViewBinding implements Unbinder {
  private RegisterActivity1 target;

  /**
   * These are kept so that unbind can still reach the views after it has nulled the activity's
   * fields.
   */
  private View btnReturnView;
  private View btnElectricianView;
  private View btnHydraulicMasterView;

  public RegisterActivity1_ViewBinding(final RegisterActivity1 target, View source) {
    this.target = target;

    View view;
    // Fails with the quoted description if source lacks this id, and castView then checks that the
    // view is a ConstraintLayout.
    view = Utils.findRequiredView(source, R.id.btn_return, "field 'btnReturn' and method 'onClick'");
    target.btnReturn = Utils.castView(view, R.id.btn_return, "field 'btnReturn'", ConstraintLayout.class);
    btnReturnView = view;
    // Butter Knife's debouncing listener drops clicks that arrive in quick succession and passes
    // the rest to doClick. doClick hands the clicked view to the shared onClick, where its id
    // selects the branch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_electrician, "field 'btnElectrician' and method 'onClick'");
    target.btnElectrician = Utils.castView(view, R.id.btn_electrician, "field 'btnElectrician'", ImageButton.class);
    btnElectricianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_hydraulic_master, "field 'btnHydraulicMaster' and method 'onClick'");
    target.btnHydraulicMaster = Utils.castView(view, R.id.btn_hydraulic_master, "field 'btnHydraulicMaster'", ImageButton.class);
    btnHydraulicMasterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterActivity1 target = this.target;
    // target is cleared first, so a second unbind finds null and throws instead of touching the
    // views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnReturn = null;
    target.btnElectrician = null;
    target.btnHydraulicMaster = null;

    // Listeners are removed before the references are dropped, so the views stop calling back into
    // the activity.
    btnReturnView.setOnClickListener(null);
    btnReturnView = null;
    btnElectricianView.setOnClickListener(null);
    btnElectricianView = null;
    btnHydraulicMasterView.setOnClickListener(null);
    btnHydraulicMasterView = null;
  }
}
