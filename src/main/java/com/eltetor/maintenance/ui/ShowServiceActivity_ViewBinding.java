/*
 * Binds the price screen's model text, item list and total text into the activity's fields and
 * sends return-button clicks to its onClick through a debouncing listener; unbind clears them and
 * throws if called twice.
 */
package com.eltetor.maintenance.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltetor.maintenance.R;

public class ShowServiceActivity_ViewBinding implements Unbinder {
    private ShowServiceActivity target;

    /**
     * Kept only so unbind can remove the return button's listener, since the activity has no field
     * for that view.
     */
    private View viewReturn;

    public ShowServiceActivity_ViewBinding(final ShowServiceActivity target, View source) {
        this.target = target;

        View view;
        target.txtSelectType = Utils.findRequiredViewAsType(source, R.id.txt_select_type, "field 'txtSelectType'", TextView.class);
        target.serviceRecyclerView = Utils.findRequiredViewAsType(source, R.id.service_recycler_view, "field 'serviceRecyclerView'", RecyclerView.class);
        target.txtTotalPrice = Utils.findRequiredViewAsType(source, R.id.txt_total_price, "field 'txtTotalPrice'", TextView.class);
        view = Utils.findRequiredView(source, R.id.btn_return, "method 'onClick'");
        viewReturn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ShowServiceActivity target = this.target;
        // target is nulled on the first call, so a second unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtSelectType = null;
        target.serviceRecyclerView = null;
        target.txtTotalPrice = null;

        viewReturn.setOnClickListener(null);
        viewReturn = null;
    }


}
