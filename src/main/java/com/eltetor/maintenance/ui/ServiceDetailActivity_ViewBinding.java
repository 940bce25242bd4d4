/*
 * Binds ServiceDetailActivity's view fields to an inflated layout and routes its clickable views
 * to one handler. The constructor looks up each required view by id, casts it and stores it on the
 * activity. For the return button, the four camera and delete buttons, the commit button and the
 * maintain-part row, it keeps the view and attaches a debounced listener that calls the activity's
 * onClick with the clicked view. unbind nulls every field, detaches each stored listener and may
 * run only once.
 */
package com.eltetor.maintenance.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltetor.maintenance.R;

public class ServiceDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are assigned here; nulled by unbind, which marks the bindings as
   * cleared.
   */
  private ServiceDetailActivity target;

  /**
   * Each of these View fields holds one clickable view so unbind can detach its listener; there is
   * one for each of the eleven listeners attached below.
   */
  private View btnCamera1View;

  private View btnDelete1View;

  private View btnCamera2View;

  private View btnDelete2View;

  private View btnCamera3View;

  private View btnDelete3View;

  private View btnCamera4View;

  private View btnDelete4View;

  private View btnCommitView;

  private View btnReturnView;

  private View layoutMaintainPartView;

  /**
   * For every id, findRequiredView or findRequiredViewAsType fails if the view is missing or of
   * another type. The description string names the field, and the method too when one is bound,
   * for that error.
   */
  public ServiceDetailActivity_ViewBinding(final ServiceDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_return, "field 'btnReturn' and method 'onClick'");
    target.btnReturn = Utils.castView(view, R.id.btn_return, "field 'btnReturn'", ConstraintLayout.class);
    btnReturnView = view;
    // Every listener passes the clicked view into the same onClick(View), so the activity has to
    // tell the buttons apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Plain fields with no listener, such as the feedback text and its word count, are only
    // assigned here and nulled in unbind.
    target.txtFeedback = Utils.findRequiredViewAsType(source, R.id.txt_feedback, "field 'txtFeedback'", EditText.class);
    target.feedbackWordsNum = Utils.findRequiredViewAsType(source, R.id.feedback_words_num, "field 'feedbackWordsNum'", TextView.class);
    // Slot 1 of four photo slots; each slot has a camera button, a caption text and a delete
    // button, bound in this same order for slots 2 to 4.
    view = Utils.findRequiredView(source, R.id.btn_camera_1, "field 'btnCamera1' and method 'onClick'");
    target.btnCamera1 = Utils.castView(view, R.id.btn_camera_1, "field 'btnCamera1'", ImageView.class);
    btnCamera1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtCamera1 = Utils.findRequiredViewAsType(source, R.id.txt_camera_1, "field 'txtCamera1'", TextView.class);
    // The delete button sends its own view to onClick, separate from the slot's camera button.
    view = Utils.findRequiredView(source, R.id.btn_delete_1, "field 'btnDelete1' and method 'onClick'");
    target.btnDelete1 = Utils.castView(view, R.id.btn_delete_1, "field 'btnDelete1'", ImageView.class);
    btnDelete1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_camera_2, "field 'btnCamera2' and method 'onClick'");
    target.btnCamera2 = Utils.castView(view, R.id.btn_camera_2, "field 'btnCamera2'", ImageView.class);
    btnCamera2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtCamera2 = Utils.findRequiredViewAsType(source, R.id.txt_camera_2, "field 'txtCamera2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_delete_2, "field 'btnDelete2' and method 'onClick'");
    target.btnDelete2 = Utils.castView(view, R.id.btn_delete_2, "field 'btnDelete2'", ImageView.class);
    btnDelete2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_camera_3, "field 'btnCamera3' and method 'onClick'");
    target.btnCamera3 = Utils.castView(view, R.id.btn_camera_3, "field 'btnCamera3'", ImageView.class);
    btnCamera3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtCamera3 = Utils.findRequiredViewAsType(source, R.id.txt_camera_3, "field 'txtCamera3'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_delete_3, "field 'btnDelete3' and method 'onClick'");
    target.btnDelete3 = Utils.castView(view, R.id.btn_delete_3, "field 'btnDelete3'", ImageView.class);
    btnDelete3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_camera_4, "field 'btnCamera4' and method 'onClick'");
    target.btnCamera4 = Utils.castView(view, R.id.btn_camera_4, "field 'btnCamera4'", ImageView.class);
    btnCamera4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtCamera4 = Utils.findRequiredViewAsType(source, R.id.txt_camera_4, "field 'txtCamera4'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_delete_4, "field 'btnDelete4' and method 'onClick'");
    target.btnDelete4 = Utils.castView(view, R.id.btn_delete_4, "field 'btnDelete4'", ImageView.class);
    btnDelete4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The commit button is bound as a TextView, and its clicks take the same onClick(View) route
    // as the other buttons.
    view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
    target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", TextView.class);
    btnCommitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtMaintenanceType = Utils.findRequiredViewAsType(source, R.id.txt_maintenance_type, "field 'txtMaintenanceType'", TextView.class);
    target.txtMaintenancePart = Utils.findRequiredViewAsType(source, R.id.txt_maintenance_part, "field 'txtMaintenancePart'", TextView.class);
    // The maintain-part row is a clickable ConstraintLayout rather than a button, yet it is wired
    // the same way.
    view = Utils.findRequiredView(source, R.id.layout_maintain_part, "field 'layoutMaintainPart' and method 'onClick'");
    target.layoutMaintainPart = Utils.castView(view, R.id.layout_maintain_part, "field 'layoutMaintainPart'", ConstraintLayout.class);
    layoutMaintainPartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The three fee texts close the list, matching the fee fields of the content screen.
    target.txtMaintainFee = Utils.findRequiredViewAsType(source, R.id.txt_maintain_fee, "field 'txtMaintainFee'", TextView.class);
    target.txtPartsFee = Utils.findRequiredViewAsType(source, R.id.txt_parts_fee, "field 'txtPartsFee'", TextView.class);
    target.totalFee = Utils.findRequiredViewAsType(source, R.id.total_fee, "field 'totalFee'", TextView.class);
  }

  @Override
  public void unbind() {
    ServiceDetailActivity target = this.target;
    // A second unbind throws rather than clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared first, in the same order they were bound.
    target.btnReturn = null;
    target.txtFeedback = null;
    target.feedbackWordsNum = null;
    target.btnCamera1 = null;
    target.txtCamera1 = null;
    target.btnDelete1 = null;
    target.btnCamera2 = null;
    target.txtCamera2 = null;
    target.btnDelete2 = null;
    target.btnCamera3 = null;
    target.txtCamera3 = null;
    target.btnDelete3 = null;
    target.btnCamera4 = null;
    target.txtCamera4 = null;
    target.btnDelete4 = null;
    target.btnCommit = null;
    target.txtMaintenanceType = null;
    target.txtMaintenancePart = null;
    target.layoutMaintainPart = null;
    target.txtMaintainFee = null;
    target.txtPartsFee = null;
    target.totalFee = null;

    // Each stored view loses its listener and is then dropped, so none of these views keeps a
    // reference back to the activity.
    btnReturnView.setOnClickListener(null);
    btnReturnView = null;
    btnCamera1View.setOnClickListener(null);
    btnCamera1View = null;
    btnDelete1View.setOnClickListener(null);
    btnDelete1View = null;
    btnCamera2View.setOnClickListener(null);
    btnCamera2View = null;
    btnDelete2View.setOnClickListener(null);
    btnDelete2View = null;
    btnCamera3View.setOnClickListener(null);
    btnCamera3View = null;
    btnDelete3View.setOnClickListener(null);
    btnDelete3View = null;
    btnCamera4View.setOnClickListener(null);
    btnCamera4View = null;
    btnDelete4View.setOnClickListener(null);
    btnDelete4View = null;
    btnCommitView.setOnClickListener(null);
    btnCommitView = null;
    layoutMaintainPartView.setOnClickListener(null);
    layoutMaintainPartView = null;
  }
}
