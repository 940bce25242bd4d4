/*
 * Binds ServiceContentActivity's view fields to the views of an inflated layout. The constructor
 * looks up each required view in source by id, casts it to the field's type and stores it on the
 * activity. It also wires the return button to the activity's onClick through a debounced
 * listener. unbind reverses all of this: it nulls the fields and detaches the listener, and it may
 * run only once.
 */
package com.eltetor.maintenance.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltetor.maintenance.R;

public class ServiceContentActivity_ViewBinding implements Unbinder {
  /**
   * The activity being filled; it is set to null by unbind, which marks the bindings as cleared.
   */
  private ServiceContentActivity target;

  /**
   * Held so unbind can remove the click listener after the activity's field is already nulled.
   */
  private View btnReturnView;

  public ServiceContentActivity_ViewBinding(final ServiceContentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent from source, and the description string names
    // the field and method in that error.
    view = Utils.findRequiredView(source, R.id.btn_return, "field 'btnReturn' and method 'onClick'");
    target.btnReturn = Utils.castView(view, R.id.btn_return, "field 'btnReturn'", ConstraintLayout.class);
    btnReturnView = view;
    // The debouncing listener drops clicks that arrive too quickly after a previous one, so a
    // double tap calls finish only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick();
      }
    });
    target.txtServiceContent = Utils.findRequiredViewAsType(source, R.id.txt_service_content, "field 'txtServiceContent'", TextView.class);
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img_1, "field 'img1'", ImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img_2, "field 'img2'", ImageView.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.img_3, "field 'img3'", ImageView.class);
    target.img4 = Utils.findRequiredViewAsType(source, R.id.img_4, "field 'img4'", ImageView.class);
    target.layoutPic = Utils.findRequiredViewAsType(source, R.id.layout_pic, "field 'layoutPic'", ConstraintLayout.class);
    target.txtMaintenanceType = Utils.findRequiredViewAsType(source, R.id.txt_maintenance_type, "field 'txtMaintenanceType'", TextView.class);
    target.txtMaintenancePart = Utils.findRequiredViewAsType(source, R.id.txt_maintenance_part, "field 'txtMaintenancePart'", TextView.class);
    target.txtMaintainFee = Utils.findRequiredViewAsType(source, R.id.txt_maintain_fee, "field 'txtMaintainFee'", TextView.class);
    target.txtPartsFee = Utils.findRequiredViewAsType(source, R.id.txt_parts_fee, "field 'txtPartsFee'", TextView.class);
    target.totalFee = Utils.findRequiredViewAsType(source, R.id.total_fee, "field 'totalFee'", TextView.class);
  }

  @Override
  public void unbind() {
    ServiceContentActivity target = this.target;
    // A second unbind throws rather than nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnReturn = null;
    target.txtServiceContent = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.img4 = null;
    target.layoutPic = null;
    target.txtMaintenanceType = null;
    target.txtMaintenancePart = null;
    target.txtMaintainFee = null;
    target.txtPartsFee = null;
    target.totalFee = null;

    // The listener is detached so the view no longer refers back to the activity after unbinding.
    btnReturnView.setOnClickListener(null);
    btnReturnView = null;
  }
}
