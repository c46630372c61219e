/*
 * Shows short toasts from a string or a string resource. The resource forms resolve the text and
 * pass it on, and the icon form builds its own centred TextView as the toast's view.
 */
package app.common;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/** Short toasts, by text or string resource, optionally with an icon above the text. */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void show(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void showRes(Context context, int resId) {
        show(context, resId);
    }

    public static void show(Context context, int resId, int iconRes) {
        show(context, context.getString(resId), iconRes);
    }

    public static void show(Context context, String text, int iconRes) {
        android.widget.TextView view = new android.widget.TextView(context);
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        // The icon is set as the top compound drawable, so it shows above the text; an iconRes of
        // 0 leaves no icon.
        view.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
        // A toast made with new Toast has no view of its own, so setView must come before show.
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
