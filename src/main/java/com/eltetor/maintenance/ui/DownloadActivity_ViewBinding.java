/*
 * Binds DownloadActivity's progress TextView from its layout and clears it on unbind; binding
 * throws if main_textView is missing or not a TextView, and a second unbind throws
 * IllegalStateException.
 */
package com.eltetor.maintenance.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eltetor.maintenance.R;

public class DownloadActivity_ViewBinding implements Unbinder {
  private DownloadActivity target;

  public DownloadActivity_ViewBinding(DownloadActivity target, View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.main_textView, "field 'mTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    DownloadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
  }
}
