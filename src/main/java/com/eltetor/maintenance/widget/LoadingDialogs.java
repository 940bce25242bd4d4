/*
 * Builds and shows a modal spinner-and-message dialog in code, with no layout file, and returns it
 * so the caller can later close it through dismiss.
 */
package com.eltetor.maintenance.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A modal progress dialog: a spinner with a message beside it.
 */
public final class LoadingDialogs {

    public static Dialog show(Context context, String msg) {
        // 16 dp in pixels, e.g. 32 px at density 2.0; the same value pads the row and separates
        // the text from the spinner.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        TextView message = new TextView(context);
        message.setText(msg);
        message.setPadding(padding, 0, 0, 0);
        layout.addView(message);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        // Only outside touches are ignored; setCancelable is not called, so the back key can still
        // cancel the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        return dialog;
    }

    public static void dismiss(Dialog dialog) {
        // Accepts null and an already closed dialog, so it can run on every exit path.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
