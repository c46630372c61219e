/*
 * Keeps at most one loading dialog in a static field. show first dismisses any dialog still up,
 * then builds, fills and shows a new one; dismiss closes it and clears the field.
 */
package app.common;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.selrelor.puppyoo.R;

/** The one loading dialog of the app: a spinner with a text, shown over the current screen. */
public final class LoadingDialog {
    private static Dialog dialog;

    private LoadingDialog() {
    }

    public static void show(Context context, String text, boolean cancelable, boolean cancelOnTouchOutside) {
        // Without this, a second show would leave the first dialog on screen with nothing
        // referring to it.
        dismiss();
        dialog = new Dialog(context);
        dialog.setContentView(R.layout.d_loading);
        ((TextView) dialog.findViewById(R.id.loading_txt)).setText(text);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.show();
    }

    public static void show(Context context, int textRes, boolean cancelable) {
        show(context, context.getString(textRes), cancelable, false);
    }

    public static void showHandLoading(Context context) {
        show(context, R.string.process_hand, true);
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
                // The window's activity is already gone.
            }
        }
        // The field is cleared even when the dialog was not showing, so the old context is not
        // kept.
        dialog = null;
    }
}
