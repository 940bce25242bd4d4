/*
 * Connects an edit-part screen to the widgets of a layout that is already inflated. The
 * constructor looks up each required widget by resource id, checks its type and stores it in a
 * field of the activity. Twelve clickable widgets also get a listener that sends every click to
 * the activity's single onClick method. unbind reverses all of this once: it drops the activity's
 * widget references and removes those twelve listeners, so this binder must not be used again
 * afterwards.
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

/**
 * Stands in for the activity's widget lookups, and its unbind method is the only way to release
 * what the constructor set up.
 */
public class EditPartActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null once unbind runs, and unbind checks this to spot a second call.
   */
  private EditPartActivity target;

  /**
   * Keeps each clickable widget under its plain View type so unbind can remove its listener, even
   * though the activity stores the same widget under a narrower type.
   */
  private View btnReturnView;
  private View btnAddView;
  private View btnCamera1View;
  private View btnDelete1View;
  private View btnCamera2View;
  private View btnDelete2View;
  private View btnCamera3View;
  private View btnDelete3View;
  private View btnCamera4View;
  private View btnDelete4View;
  private View btnConfirmView;
  private View btnReduceView;

  /**
   * The source must already contain every id used here; if one is missing, or has a type other
   * than the one asked for, the lookup throws an IllegalStateException that names the field.
   * Fields are set in layout order, so a failure partway leaves the earlier fields already set.
   */
  public EditPartActivity_ViewBinding(final EditPartActivity target, View source) {
    this.target = target;

    View view;
    // The description string only goes into the exception message when the lookup fails; it names
    // both the field and the click method that depend on this id.
    view = Utils.findRequiredView(source, R.id.btn_return, "field 'btnReturn' and method 'onClick'");
    // Checks the widget type at run time, so if btn_return in the layout is not a
    // ConstraintLayout, this throws instead of causing a ClassCastException later.
    target.btnReturn = Utils.castView(view, R.id.btn_return, "field 'btnReturn'", ConstraintLayout.class);
    btnReturnView = view;
    // The debouncing listener holds back rapid repeat taps, so a quick double tap produces one
    // onClick call instead of two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        // All twelve listeners call this same method, so onClick has to tell the buttons apart
        // from the clicked view it receives, for example by its id.
        target.onClick(clickedView);
      }
    });
    // Widgets that only show or collect data need no listener, so they are looked up and cast in a
    // single call with no View field kept here.
    target.modifyLabel = Utils.findRequiredViewAsType(source, R.id.modify_label, "field 'modifyLabel'", TextView.class);
    target.partName = Utils.findRequiredViewAsType(source, R.id.part_name, "field 'partName'", EditText.class);
    target.partType = Utils.findRequiredViewAsType(source, R.id.part_type, "field 'partType'", EditText.class);
    target.unitPrice = Utils.findRequiredViewAsType(source, R.id.unit_price, "field 'unitPrice'", EditText.class);
    target.partCountNotice = Utils.findRequiredViewAsType(source, R.id.part_count_notice, "field 'partCountNotice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_add, "field 'btnAdd' and method 'onClick'");
    target.btnAdd = Utils.castView(view, R.id.btn_add, "field 'btnAdd'", TextView.class);
    btnAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.partCount = Utils.findRequiredViewAsType(source, R.id.part_count, "field 'partCount'", TextView.class);
    target.partCountShow = Utils.findRequiredViewAsType(source, R.id.part_count_show, "field 'partCountShow'", TextView.class);
    // The four photo slots follow one pattern: a camera widget and a delete widget, each sending
    // clicks to onClick, plus a caption text bound further down as txtCamera1 to txtCamera4.
    view = Utils.findRequiredView(source, R.id.btn_camera_1, "field 'btnCamera1' and method 'onClick'");
    target.btnCamera1 = Utils.castView(view, R.id.btn_camera_1, "field 'btnCamera1'", ImageView.class);
    btnCamera1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete_1, "field 'btnDelete1' and method 'onClick'");
    target.btnDelete1 = Utils.castView(view, R.id.btn_delete_1, "field 'btnDelete1'", ImageView.class);
    btnDelete1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_camera_2, "field 'btnCamera2' and method 'onClick'");
    target.btnCamera2 = Utils.castView(view, R.id.btn_camera_2, "field 'btnCamera2'", ImageView.class);
    btnCamera2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete_2, "field 'btnDelete2' and method 'onClick'");
    target.btnDelete2 = Utils.castView(view, R.id.btn_delete_2, "field 'btnDelete2'", ImageView.class);
    btnDelete2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_camera_3, "field 'btnCamera3' and method 'onClick'");
    target.btnCamera3 = Utils.castView(view, R.id.btn_camera_3, "field 'btnCamera3'", ImageView.class);
    btnCamera3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete_3, "field 'btnDelete3' and method 'onClick'");
    target.btnDelete3 = Utils.castView(view, R.id.btn_delete_3, "field 'btnDelete3'", ImageView.class);
    btnDelete3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_camera_4, "field 'btnCamera4' and method 'onClick'");
    target.btnCamera4 = Utils.castView(view, R.id.btn_camera_4, "field 'btnCamera4'", ImageView.class);
    btnCamera4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete_4, "field 'btnDelete4' and method 'onClick'");
    target.btnDelete4 = Utils.castView(view, R.id.btn_delete_4, "field 'btnDelete4'", ImageView.class);
    btnDelete4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Only bound here; whatever text it shows is set by the activity, not by this binder.
    target.txtTotalPrice = Utils.findRequiredViewAsType(source, R.id.txt_total_price, "field 'txtTotalPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", TextView.class);
    btnConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_reduce, "field 'btnReduce' and method 'onClick'");
    target.btnReduce = Utils.castView(view, R.id.btn_reduce, "field 'btnReduce'", TextView.class);
    btnReduceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.txtCamera1 = Utils.findRequiredViewAsType(source, R.id.txt_camera_1, "field 'txtCamera1'", TextView.class);
    target.txtCamera2 = Utils.findRequiredViewAsType(source, R.id.txt_camera_2, "field 'txtCamera2'", TextView.class);
    target.txtCamera3 = Utils.findRequiredViewAsType(source, R.id.txt_camera_3, "field 'txtCamera3'", TextView.class);
    target.txtCamera4 = Utils.findRequiredViewAsType(source, R.id.txt_camera_4, "field 'txtCamera4'", TextView.class);
  }

  @Override
  public void unbind() {
    EditPartActivity target = this.target;
    // Calling unbind a second time fails right away instead of calling methods on listener fields
    // that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before anything else, so a later call hits the check above even if
    // this call fails partway.
    this.target = null;

    // Clearing all twenty-four widget fields lets the activity stop holding the view tree, so code
    // in the activity that touches these fields after unbind will get null.
    target.btnReturn = null;
    target.modifyLabel = null;
    target.partName = null;
    target.partType = null;
    target.unitPrice = null;
    target.partCountNotice = null;
    target.btnAdd = null;
    target.partCount = null;
    target.partCountShow = null;
    target.btnCamera1 = null;
    target.btnDelete1 = null;
    target.btnCamera2 = null;
    target.btnDelete2 = null;
    target.btnCamera3 = null;
    target.btnDelete3 = null;
    target.btnCamera4 = null;
    target.btnDelete4 = null;
    target.txtTotalPrice = null;
    target.btnConfirm = null;
    target.btnReduce = null;
    target.txtCamera1 = null;
    target.txtCamera2 = null;
    target.txtCamera3 = null;
    target.txtCamera4 = null;

    // The anonymous listeners capture the final target parameter, so each widget would keep the
    // activity reachable until its listener is removed here.
    btnReturnView.setOnClickListener(null);
    btnReturnView = null;
    btnAddView.setOnClickListener(null);
    btnAddView = null;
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
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    // This is the last of the twelve listeners; any new clickable widget needs both a field and a
    // matching clear-out here, or its listener will keep the activity reachable.
    btnReduceView.setOnClickListener(null);
    btnReduceView = null;
  }
}
