/*
 * Connects the views of a FeedbackActivity to its fields and routes clicks on the return and
 * commit buttons to its onClick. The constructor looks up each view under the given source by id
 * and casts it to the field's type. It also keeps the two clickable views so unbind can detach
 * their listeners. unbind then clears the activity's fields and those listeners, and may run only
 * once.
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

public class FeedbackActivity_ViewBinding implements Unbinder{
    public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is missing from the layout, and the description text
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.btn_return, "field 'btnReturn' and method 'onClick'");
        target.btnReturn = Utils.castView(view, R.id.btn_return, "field 'btnReturn'", ConstraintLayout.class);
        btnReturnView = view;
        // Butter Knife's DebouncingOnClickListener drops clicks that follow too closely, then
        // hands the view to onClick, whose switch on the id picks the action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.txtFeedback = Utils.findRequiredViewAsType(source, R.id.txt_feedback, "field 'txtFeedback'", EditText.class);
        target.feedbackWordsNum = Utils.findRequiredViewAsType(source, R.id.feedback_words_num, "field 'feedbackWordsNum'", TextView.class);
        target.layoutEdit = Utils.findRequiredViewAsType(source, R.id.layout_edit, "field 'layoutEdit'", ConstraintLayout.class);
        view = Utils.findRequiredView(source, R.id.btn_commit, "field 'btnCommit' and method 'onClick'");
        target.btnCommit = Utils.castView(view, R.id.btn_commit, "field 'btnCommit'", Button.class);
        btnCommitView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.layoutFeedbackReturn = Utils.findRequiredViewAsType(source, R.id.layout_feedback_return, "field 'layoutFeedbackReturn'", ConstraintLayout.class);
    }

    private FeedbackActivity target;

    private View btnReturnView;

    private View btnCommitView;

    @Override
    public void unbind() {
        FeedbackActivity target = this.target;
        // The first call clears target, so a second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.btnReturn = null;
        target.txtFeedback = null;
        target.feedbackWordsNum = null;
        target.layoutEdit = null;
        target.btnCommit = null;
        target.layoutFeedbackReturn = null;

        // The stored views are used here because the activity's fields were just cleared; removing
        // the listeners drops the activity reference each anonymous listener holds.
        btnReturnView.setOnClickListener(null);
        btnReturnView = null;
        btnCommitView.setOnClickListener(null);
        btnCommitView = null;
    }
}
