/*
 * Finds the settings screen's views inside the given root view, stores them in the activity's
 * fields, and sends clicks on nine of them to the activity's single onClick method through
 * debouncing listeners. Each lookup is required, so the constructor throws if an id is missing
 * from the layout or a view has an unexpected type. The view-holding fields keep every clicked
 * view so unbind can later remove its listener. unbind clears the activity fields and the
 * listeners, and may run only once per binding.
 */
package com.eltetor.maintenance.ui;

import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltetor.maintenance.R;

public class SettingActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    private SettingActivity target;

    /**
     * Each view field below keeps one clickable view only so unbind can detach its listener,
     * including views the activity itself has no field for.
     */
    private View viewReturn;
    private View viewModifyMobile;
    private View viewLoginPassword;
    private View viewWithdrawPassword;
    private View viewCleanCache;
    private View viewLogout;
    private View viewFeedback;
    private View viewChargeStandard;
    private View viewAbout;

    public SettingActivity_ViewBinding(final SettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws with this description if btn_return is absent; the text names
        // both the field and the method so the error shows which bindings need it.
        view = Utils.findRequiredView(source, R.id.btn_return, "field 'btnReturn' and method 'onClick'");
        // castView throws if the found view is not a ConstraintLayout, so changing the view's type
        // in the layout requires changing this class argument and the activity field.
        target.btnReturn = Utils.castView(view, R.id.btn_return, "field 'btnReturn'", ConstraintLayout.class);
        viewReturn = view;
        // The debouncing listener drops a repeat click that arrives before the earlier one has
        // been handled, so a double tap does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Every click in this class lands in the same onClick, which must tell the views
                // apart by v.getId().
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_modify_mobile, "field 'btnModifyMobile' and method 'onClick'");
        target.btnModifyMobile = Utils.castView(view, R.id.btn_modify_mobile, "field 'btnModifyMobile'", ConstraintLayout.class);
        viewModifyMobile = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_login_password, "field 'btnLoginPassword' and method 'onClick'");
        target.btnLoginPassword = Utils.castView(view, R.id.btn_login_password, "field 'btnLoginPassword'", ConstraintLayout.class);
        viewLoginPassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_withdraw_password, "field 'btnWithdrawPassword' and method 'onClick'");
        target.btnWithdrawPassword = Utils.castView(view, R.id.btn_withdraw_password, "field 'btnWithdrawPassword'", ConstraintLayout.class);
        viewWithdrawPassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // These three views are only looked up by type; they get no listener, so no view field is
        // kept for them here.
        target.loginPasswordNotice = Utils.findRequiredViewAsType(source, R.id.login_password_notice, "field 'loginPasswordNotice'", TextView.class);
        target.bindQq = Utils.findRequiredViewAsType(source, R.id.bind_qq, "field 'bindQq'", Switch.class);
        target.bindWechat = Utils.findRequiredViewAsType(source, R.id.bind_wechat, "field 'bindWechat'", Switch.class);
        view = Utils.findRequiredView(source, R.id.btn_clean_cache, "field 'btnCleanCache' and method 'onClick'");
        target.btnCleanCache = Utils.castView(view, R.id.btn_clean_cache, "field 'btnCleanCache'", ConstraintLayout.class);
        viewCleanCache = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_logout, "field 'btnLogout' and method 'onClick'");
        // Unlike the other clickable rows, the logout view is cast to Button, so the layout must
        // keep it a Button.
        target.btnLogout = Utils.castView(view, R.id.btn_logout, "field 'btnLogout'", Button.class);
        viewLogout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.withdrawPasswordNotice = Utils.findRequiredViewAsType(source, R.id.withdraw_password_notice, "field 'withdrawPasswordNotice'", TextView.class);
        target.totalCache = Utils.findRequiredViewAsType(source, R.id.total_cache, "field 'totalCache'", TextView.class);
        // Feedback, charge standard and about have a click handler but no activity field, so the
        // description names only the method and the view lives solely in this class's field.
        viewFeedback = Utils.findRequiredView(source, R.id.btn_feedback, "method 'onClick'");
        viewFeedback.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        viewChargeStandard = Utils.findRequiredView(source, R.id.btn_charge_standard, "method 'onClick'");
        viewChargeStandard.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        viewAbout = Utils.findRequiredView(source, R.id.btn_about, "method 'onClick'");
        viewAbout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        SettingActivity target = this.target;
        // A second unbind fails here because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the activity's fields lets it stop referring to views that belong to the
        // destroyed layout.
        target.btnReturn = null;
        target.btnModifyMobile = null;
        target.btnLoginPassword = null;
        target.btnWithdrawPassword = null;
        target.loginPasswordNotice = null;
        target.bindQq = null;
        target.bindWechat = null;
        target.btnCleanCache = null;
        target.btnLogout = null;
        target.withdrawPasswordNotice = null;
        target.totalCache = null;

        // Each anonymous listener captures target, so removing them stops the views from keeping
        // the activity reachable.
        viewReturn.setOnClickListener(null);
        viewReturn = null;
        viewModifyMobile.setOnClickListener(null);
        viewModifyMobile = null;
        viewLoginPassword.setOnClickListener(null);
        viewLoginPassword = null;
        viewWithdrawPassword.setOnClickListener(null);
        viewWithdrawPassword = null;
        viewCleanCache.setOnClickListener(null);
        viewCleanCache = null;
        viewLogout.setOnClickListener(null);
        viewLogout = null;
        viewFeedback.setOnClickListener(null);
        viewFeedback = null;
        viewChargeStandard.setOnClickListener(null);
        viewChargeStandard = null;
        viewAbout.setOnClickListener(null);
        viewAbout = null;
    }


}
