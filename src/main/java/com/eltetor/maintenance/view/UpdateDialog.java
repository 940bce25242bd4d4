/*
 * Shows an update prompt with the version and the release notes. Both buttons notify
 * UpdateListener and then dismiss the dialog.
 */
package com.eltetor.maintenance.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.eltetor.maintenance.R;

/**
 * 检查更新弹框
 */
public final class UpdateDialog extends Dialog {
  public interface UpdateListener {
    void onConfirm();
    void onCancel();
  }

  /**
   * The version is shown after a fixed prefix, and the content is shown as given.
   */
  public UpdateDialog(final Activity activity, String version, String content, boolean cancelable, final UpdateListener listener) {
    super(activity);
    setContentView(R.layout.view_dialog_check_version);
    setCanceledOnTouchOutside(false);

    TextView txtCancel = findViewById(R.id.txt_cancel);
    // When cancelable is false the cancel text is GONE, which leaves confirm as the only visible
    // button.
    txtCancel.setVisibility(cancelable ? View.VISIBLE : View.GONE);
    ((TextView)findViewById(R.id.txt_new_version)).setText("全新" + version);
    ((TextView)findViewById(R.id.txt_content)).setText(content);

    txtCancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The listener runs before dismiss, and a null listener still lets the dialog close.
        if (listener != null)
          listener.onCancel();
        dismiss();
      }
    });

    findViewById(R.id.txt_confirm).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (listener != null)
          listener.onConfirm();
        dismiss();
      }
    });
  }

}
