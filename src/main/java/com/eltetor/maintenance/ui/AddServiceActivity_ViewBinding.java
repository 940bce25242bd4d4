/*
 * Binds the add-service layout's views into the activity's fields and sends clicks on four of them
 * to the activity's single onClick(View) handler. The constructor looks up each view by id in the
 * source view and casts it to the field's type. It also keeps the four clickable views in its own
 * fields, so unbind can detach their listeners later. The bindings last from construction until
 * unbind, which may run only once; a second call throws.
 */
package com.eltetor.maintenance.ui;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltetor.maintenance.R;
import com.eltetor.maintenance.widget.SlideRecyclerView;

public class AddServiceActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind and used as the flag that tells whether the bindings are still live.
     */
    private AddServiceActivity target;

    /**
     * Kept here because unbind needs them to remove listeners; btn_return and btn_commit have no
     * field on the activity, so this is the only reference to them.
     */
    private View viewLayoutSelectType;
    private View viewLayoutAddPart;
    private View viewBtnReturn;
    private View viewBtnCommit;

    /**
     * Each lookup is required: Utils.findRequiredView throws if the id is absent from source, and
     * the quoted text names the field or method in that error.
     */
    public AddServiceActivity_ViewBinding(final AddServiceActivity target, View source) {
        this.target = target;

        View view;
        target.txtSelectType = Utils.findRequiredViewAsType(source, R.id.txt_select_type, "field 'txtSelectType'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_select_type, "field 'layoutSelectType' and method 'onClick'");
        target.layoutSelectType = Utils.castView(view, R.id.layout_select_type, "field 'layoutSelectType'", ConstraintLayout.class);
        viewLayoutSelectType = view;
        // ButterKnife's DebouncingOnClickListener ignores a second click that lands before the
        // first is finished, so a fast double tap triggers the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // All four listeners call the same onClick(View) and pass the clicked view, so the
                // activity must tell the sources apart by view id.
                target.onClick(v);
            }
        });
        target.serviceRecyclerView = Utils.findRequiredViewAsType(source, R.id.service_recycler_view, "field 'serviceRecyclerView'", SlideRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.layout_add_part, "field 'layoutAddPart' and method 'onClick'");
        target.layoutAddPart = Utils.castView(view, R.id.layout_add_part, "field 'layoutAddPart'", ConstraintLayout.class);
        viewLayoutAddPart = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.layoutAddPartWrapper = Utils.findRequiredViewAsType(source, R.id.layout_add_part_wrapper, "field 'layoutAddPartWrapper'", ConstraintLayout.class);
        target.txtTotalPrice = Utils.findRequiredViewAsType(source, R.id.txt_total_price, "field 'txtTotalPrice'", TextView.class);
        target.layoutBottom = Utils.findRequiredViewAsType(source, R.id.layout_bottom, "field 'layoutBottom'", ConstraintLayout.class);
        // Bound only for its click, so there is no castView step and no field is set on the
        // activity.
        view = Utils.findRequiredView(source, R.id.btn_return, "method 'onClick'");
        viewBtnReturn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_commit, "method 'onClick'");
        viewBtnCommit = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copies target to a local and clears the field first, so a repeated call stops at the
        // null check before it touches any fields.
        AddServiceActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtSelectType = null;
        target.layoutSelectType = null;
        target.serviceRecyclerView = null;
        target.layoutAddPart = null;
        target.layoutAddPartWrapper = null;
        target.txtTotalPrice = null;
        target.layoutBottom = null;

        // Listeners are detached before the references are dropped, so the views stop holding the
        // anonymous listeners, which capture the activity.
        viewLayoutSelectType.setOnClickListener(null);
        viewLayoutSelectType = null;
        viewLayoutAddPart.setOnClickListener(null);
        viewLayoutAddPart = null;
        viewBtnReturn.setOnClickListener(null);
        viewBtnReturn = null;
        viewBtnCommit.setOnClickListener(null);
        viewBtnCommit = null;
    }
}
