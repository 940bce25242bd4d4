/*
 * Connects ModifyActivity's 13 annotated view fields to the views under a given root and sends
 * clicks on four of them to the activity's onClick. The constructor looks up each id, checks its
 * type and assigns it to the target. For each clickable view it also keeps the view and attaches a
 * debouncing listener. unbind undoes all of this and may run only once per binding.
 */
package com.eltetor.maintenance.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.eltetor.maintenance.R;

public class ModifyActivity_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a null here marks the binding as already released.
     */
    private ModifyActivity target;

    /**
     * Kept only so that unbind can remove the click listeners. The target's own fields are cleared
     * separately.
     */
    private View viewBtnReturn;
    private View viewBtnConfirm;
    private View viewGetVerifyCode;
    private View viewBtnForgetPassword;

    public ModifyActivity_ViewBinding(final ModifyActivity target, View source) {
        this.target = target;

        View view;
        // The description string names the field and method for the error that is raised when the
        // id is missing from the layout or the view has the wrong type.
        view = Utils.findRequiredView(source, R.id.btn_return, "field 'btnReturn' and method 'onClick'");
        target.btnReturn = Utils.castView(view, R.id.btn_return, "field 'btnReturn'", ConstraintLayout.class);
        viewBtnReturn = view;
        // All four listeners forward to the same onClick, which tells them apart by v.getId().
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Views without a click handler use findRequiredViewAsType, which does the lookup and the
        // type check in one call.
        target.modifyLabel = Utils.findRequiredViewAsType(source, R.id.modify_label, "field 'modifyLabel'", TextView.class);
        target.txtOldMobile = Utils.findRequiredViewAsType(source, R.id.txt_old_mobile, "field 'txtOldMobile'", EditText.class);
        target.txtNewMobile = Utils.findRequiredViewAsType(source, R.id.txt_new_mobile, "field 'txtNewMobile'", EditText.class);
        view = Utils.findRequiredView(source, R.id.get_verify_code_mobile, "field 'getVerifyCode' and method 'onClick'");
        target.getVerifyCode = Utils.castView(view, R.id.get_verify_code_mobile, "field 'getVerifyCode'", TextView.class);
        viewGetVerifyCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.txtVerifyCode = Utils.findRequiredViewAsType(source, R.id.txt_verify_code_mobile, "field 'txtVerifyCode'", EditText.class);
        target.layoutModifyMobile = Utils.findRequiredViewAsType(source, R.id.layout_modify_mobile, "field 'layoutModifyMobile'", ConstraintLayout.class);
        target.txtOldPassword = Utils.findRequiredViewAsType(source, R.id.txt_old_password, "field 'txtOldPassword'", EditText.class);
        target.txtNewPassword = Utils.findRequiredViewAsType(source, R.id.txt_new_password, "field 'txtNewPassword'", EditText.class);
        target.txtConfirmPassword = Utils.findRequiredViewAsType(source, R.id.txt_confirm_password, "field 'txtConfirmPassword'", EditText.class);
        target.layoutModifyPassword = Utils.findRequiredViewAsType(source, R.id.layout_modify_password, "field 'layoutModifyPassword'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_confirm, "field 'btnConfirm' and method 'onClick'");
        target.btnConfirm = Utils.castView(view, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
        viewBtnConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_forget_password, "field 'btnForgetPassword' and method 'onClick'");
        target.btnForgetPassword = Utils.castView(view, R.id.btn_forget_password, "field 'btnForgetPassword'", TextView.class);
        viewBtnForgetPassword = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        ModifyActivity target = this.target;
        // A second call throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each of the 13 fields set in the constructor is nulled here. A field added to one list
        // must be added to the other.
        target.btnReturn = null;
        target.modifyLabel = null;
        target.txtOldMobile = null;
        target.txtNewMobile = null;
        target.getVerifyCode = null;
        target.txtVerifyCode = null;
        target.layoutModifyMobile = null;
        target.txtOldPassword = null;
        target.txtNewPassword = null;
        target.txtConfirmPassword = null;
        target.layoutModifyPassword = null;
        target.btnConfirm = null;
        target.btnForgetPassword = null;

        // Removing the listeners drops the views' references to the activity held by the anonymous
        // listeners.
        viewBtnReturn.setOnClickListener(null); viewBtnReturn = null;
        viewGetVerifyCode.setOnClickListener(null); viewGetVerifyCode = null;
        viewBtnConfirm.setOnClickListener(null); viewBtnConfirm = null;
        viewBtnForgetPassword.setOnClickListener(null); viewBtnForgetPassword = null;
    }
}
