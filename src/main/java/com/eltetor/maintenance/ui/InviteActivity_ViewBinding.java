/*
 * Connects the views of an InviteActivity to its four fields and routes clicks on all four to its
 * single onClick. The constructor looks up each view by id under source, casts it to the field's
 * type, keeps it in a private field and installs a debouncing listener. unbind later uses those
 * kept views to remove the listeners, clears the activity's fields, and may run only once per
 * binding.
 */
package com.eltetor.maintenance.ui;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltetor.maintenance.R;

public class InviteActivity_ViewBinding implements Unbinder {
    public InviteActivity_ViewBinding(final InviteActivity target, View source) {
        this.target = target;

        View view;
        // The lookup fails when the id is absent from the layout, and the description string names
        // the field and method in that failure.
        view = Utils.findRequiredView(source, R.id.btn_return, "field 'btnReturn' and method 'onClick'");
        target.btnReturn = Utils.castView(view, R.id.btn_return, "field 'btnReturn'", ConstraintLayout.class);
        btnReturnView = view;
        // Each listener forwards the clicked view, so onClick tells the four apart by id;
        // DebouncingOnClickListener ignores a click that follows another too closely.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_invite_detail, "field 'btnInviteDetail' and method 'onClick'");
        target.btnInviteDetail = Utils.castView(view, R.id.btn_invite_detail, "field 'btnInviteDetail'", TextView.class);
        btnInviteDetailView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_invite, "field 'imgInvite' and method 'onClick'");
        target.imgInvite = Utils.castView(view, R.id.img_invite, "field 'imgInvite'", ImageButton.class);
        imgInviteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_activity_rule, "field 'txtActivityRule' and method 'onClick'");
        target.txtActivityRule = Utils.castView(view, R.id.txt_activity_rule, "field 'txtActivityRule'", TextView.class);
        txtActivityRuleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Set once in the constructor and cleared by unbind, which uses it to detect a repeated call.
     */
    private InviteActivity target;

    private View btnReturnView;

    private View btnInviteDetailView;

    private View imgInviteView;

    private View txtActivityRuleView;

    @Override
    public void unbind() {
        InviteActivity target = this.target;
        // Since target is cleared on the first call, a second unbind throws rather than clearing
        // the views again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.btnReturn = null;
        target.btnInviteDetail = null;
        target.imgInvite = null;
        target.txtActivityRule = null;

        // The four kept views are needed here because the activity's fields are already null;
        // setting their listeners to null releases the activity that each anonymous listener
        // holds.
        btnReturnView.setOnClickListener(null);
        btnReturnView = null;
        btnInviteDetailView.setOnClickListener(null);
        btnInviteDetailView = null;
        imgInviteView.setOnClickListener(null);
        imgInviteView = null;
        txtActivityRuleView.setOnClickListener(null);
        txtActivityRuleView = null;
    }
}
