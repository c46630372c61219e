/*
 * Builds, places and shows a one-button AlertDialog, and returns it so the caller can dismiss it.
 */
package app.common;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;

/** A plain dialog with a title, a message and an OK button. */
public final class DialogUtils {
    private DialogUtils() {
    }

    public static AlertDialog showDialog(Context context, String title, String message) {
        return showDialog(context, title, message, Gravity.CENTER);
    }

    /** The dialog is placed at the given gravity of the screen. */
    public static AlertDialog showDialog(Context context, String title, String message, int gravity) {
        AlertDialog dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).create();
        // The window exists once create has run, so gravity is set between create and show. The OK
        // button has no listener and only closes the dialog.
        dialog.getWindow().setGravity(gravity);
        dialog.show();
        return dialog;
    }
}
