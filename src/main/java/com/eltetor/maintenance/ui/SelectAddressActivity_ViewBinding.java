/*
 * Binds SelectAddressActivity's four view fields from the inflated layout and sends taps on the
 * city selector, the return button and the close button to onClick. btn_return and close have no
 * field in the activity, only a listener, so they are kept only in this class for unbind to
 * detach.
 */
package com.eltetor.maintenance.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltetor.maintenance.R;

public class SelectAddressActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind then throws.
   */
  private SelectAddressActivity target;

  private View viewLayoutSelectCity;

  private View viewBtnReturn;

  private View viewClose;

  public SelectAddressActivity_ViewBinding(final SelectAddressActivity target, View source) {
    this.target = target;

    View view;
    target.txtCityName = Utils.findRequiredViewAsType(source, R.id.city_name, "field 'txtCityName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout_select_city, "field 'layoutSelectCity' and method 'onClick'");
    target.layoutSelectCity = Utils.castView(view, R.id.layout_select_city, "field 'layoutSelectCity'", ConstraintLayout.class);
    viewLayoutSelectCity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.txtSearchContent = Utils.findRequiredViewAsType(source, R.id.txt_search_content, "field 'txtSearchContent'", EditText.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listView, "field 'listView'", ListView.class);
    // Only the method is bound here, so the description string used in the missing-view error
    // mentions only onClick.
    view = Utils.findRequiredView(source, R.id.btn_return, "method 'onClick'");
    viewBtnReturn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
    viewClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SelectAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the four bound fields are nulled; btn_return and close never had fields in the
    // activity.
    target.txtCityName = null;
    target.layoutSelectCity = null;
    target.txtSearchContent = null;
    target.listView = null;

    // Detaching each listener releases the target it captured.
    viewLayoutSelectCity.setOnClickListener(null);
    viewLayoutSelectCity = null;
    viewBtnReturn.setOnClickListener(null);
    viewBtnReturn = null;
    viewClose.setOnClickListener(null);
    viewClose = null;
  }
}
