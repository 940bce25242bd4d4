/*
 * Binds the appraise layout's return button, avatar, name, five star images, comment text and time
 * into the activity's fields. It gives the return button a debounced listener that calls the
 * activity's no-argument onClick. unbind nulls all ten fields and detaches that listener; it may
 * run once, and a second call throws.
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

public class AppraiseActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind and checked there, so it shows whether the bindings are still live.
     */
    private AppraiseActivity target;

    /**
     * Kept apart from target.btnReturn so unbind can still reach the view to remove its listener
     * after the activity's field has been nulled.
     */
    private View viewBtnReturn;

    public AppraiseActivity_ViewBinding(final AppraiseActivity target, View source) {
        this.target = target;

        View view;
        // The text names both the field and the click method, so a missing id reports both uses in
        // the thrown error.
        view = Utils.findRequiredView(source, R.id.btn_return, "field 'btnReturn' and method 'onClick'");
        // castView throws with the field name if the view is not a ConstraintLayout.
        target.btnReturn = Utils.castView(view, R.id.btn_return, "field 'btnReturn'", ConstraintLayout.class);
        viewBtnReturn = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Debounced, so a rapid double tap calls finish through onClick only once.
                target.onClick();
            }
        });
        target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", ImageView.class);
        target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
        // The ids decide star order. The activity puts these five fields into an array in the
        // order 1 to 5 and lights the first star entries, so swapping ids here reorders the stars.
        target.imgAppraiseLevel1 = Utils.findRequiredViewAsType(source, R.id.img_appraise_level_1, "field 'imgAppraiseLevel1'", ImageView.class);
        target.imgAppraiseLevel2 = Utils.findRequiredViewAsType(source, R.id.img_appraise_level_2, "field 'imgAppraiseLevel2'", ImageView.class);
        target.imgAppraiseLevel3 = Utils.findRequiredViewAsType(source, R.id.img_appraise_level_3, "field 'imgAppraiseLevel3'", ImageView.class);
        target.imgAppraiseLevel4 = Utils.findRequiredViewAsType(source, R.id.img_appraise_level_4, "field 'imgAppraiseLevel4'", ImageView.class);
        target.imgAppraiseLevel5 = Utils.findRequiredViewAsType(source, R.id.img_appraise_level_5, "field 'imgAppraiseLevel5'", ImageView.class);
        target.txtAppraise = Utils.findRequiredViewAsType(source, R.id.txt_appraise, "field 'txtAppraise'", TextView.class);
        target.txtTime = Utils.findRequiredViewAsType(source, R.id.txt_time, "field 'txtTime'", TextView.class);
    }

    @Override
    public void unbind() {
        AppraiseActivity target = this.target;
        // Reads target into a local and clears the field before any other work, so a repeated call
        // stops here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnReturn = null;
        target.imgHead = null;
        target.txtName = null;
        target.imgAppraiseLevel1 = null;
        target.imgAppraiseLevel2 = null;
        target.imgAppraiseLevel3 = null;
        target.imgAppraiseLevel4 = null;
        target.imgAppraiseLevel5 = null;
        target.txtAppraise = null;
        target.txtTime = null;

        // Detaching removes the listener's captured reference to the activity from the view.
        viewBtnReturn.setOnClickListener(null);
        viewBtnReturn = null;
    }
}
