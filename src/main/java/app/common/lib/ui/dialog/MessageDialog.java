/*
 * Shows a titled alert with a single OK button and returns at once; the null listener means
 * tapping OK only dismisses the dialog.
 */
package app.common.lib.ui.dialog;

import android.app.AlertDialog;
import android.content.Context;

import com.selrelor.puppyoo.R;

/** A message with an OK button. */
public final class MessageDialog {
    private MessageDialog() {
    }

    public static void show(Context context, String title, String message) {
        new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(R.string.ok, null).show();
    }
}
