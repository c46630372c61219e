/*
 * Wraps one Dialog from d_progress whose message view and bar are written directly. setProgress
 * may be called again and again while the dialog shows to move the bar, and the end of the dialog
 * is reported through setOnDismissListener.
 */
package com.selrelor.puppyoo.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.selrelor.puppyoo.R;

/** A dialog with a message and a progress bar (bytes so far of all). */
public class AppProgressDialog {
    private final Dialog dialog;

    public AppProgressDialog(Context context) {
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.d_progress);
    }

    public AppProgressDialog build() {
        return this;
    }

    public AppProgressDialog setMessage(String message) {
        ((TextView) dialog.findViewById(R.id.progress_txt_message)).setText(message);
        return this;
    }

    public void setProgress(int total, int soFar) {
        ProgressBar bar = (ProgressBar) dialog.findViewById(R.id.progress_bar);
        // The max is held to at least 1, so a total of 0 still gives the bar a usable range. For
        // example, total 0 and soFar 0 shows an empty bar rather than a zero-length one.
        bar.setMax(Math.max(total, 1));
        bar.setProgress(soFar);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dialog.setOnDismissListener(listener);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
