/*
 * Binds the agreement layout's return button, title label and WebView into the activity's fields
 * and wires the return button to the activity's no-argument onClick. unbind nulls those fields and
 * detaches the listener; a second unbind throws.
 */
package com.eltetor.maintenance.ui;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltetor.maintenance.R;

public class AgreementActivity_ViewBinding implements Unbinder {
    private AgreementActivity target;

    /**
     * Held apart from target.btnReturn so unbind can detach the listener regardless of the
     * activity's fields.
     */
    private View viewBtnReturn;

    public AgreementActivity_ViewBinding(final AgreementActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_return, "field 'btnReturn' and method 'onClick'");
        target.btnReturn = Utils.castView(view, R.id.btn_return, "field 'btnReturn'", ConstraintLayout.class);
        viewBtnReturn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // The handler takes no argument, so the clicked view is not passed on.
                target.onClick();
            }
        });
        target.label = Utils.findRequiredViewAsType(source, R.id.label, "field 'label'", TextView.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    }

    @Override
    public void unbind() {
        AgreementActivity target = this.target;
        // The null target marks bindings that are already cleared, so this check is what makes a
        // second unbind fail.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnReturn = null;
        target.label = null;
        target.webView = null;

        viewBtnReturn.setOnClickListener(null);
        viewBtnReturn = null;
    }
}
