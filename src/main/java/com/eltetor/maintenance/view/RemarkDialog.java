/*
 * Prefills an input with the current remark and hands the trimmed, non-empty result to
 * RemarkListener when the user confirms.
 */
package com.eltetor.maintenance.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.eltetor.maintenance.R;

/**
 * 修改蓝牙备注弹框
 */
public final class RemarkDialog extends Dialog {
  private EditText remarkInput;

  public interface RemarkListener {
    void onConfirm(final String remark);
  }

  public RemarkDialog(final Activity activity, String remark, final RemarkListener listener) {
    super(activity);
    setContentView(R.layout.view_dialog_change_bluetooth_remark);
    setCanceledOnTouchOutside(false);

    remarkInput = findViewById(R.id.txt_remark);
    // A null or empty remark leaves the input as the layout defines it.
    if (remark != null && !remark.equals("")) {
      remarkInput.setText(remark);
    }

    // Cancel closes the dialog without calling the listener.
    findViewById(R.id.layout_cancel).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });

    findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        String remark = remarkInput.getText().toString().trim();
        // Input of only whitespace, such as three spaces, trims to empty and shows a toast while
        // the dialog stays open. Otherwise the listener gets the trimmed text and the dialog
        // closes.
        if (remark == null || remark.equals("")) {
          Toast.makeText(activity, R.string.please_add_remark, Toast.LENGTH_SHORT).show();
        } else {
          if (listener != null) {
            listener.onConfirm(remark);
          }
          dismiss();
        }
      }
    });
  }

}
