package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;

/** Unit conversion, HTML text and touch hit tests shared by the screens. */
public final class TextFormatter {
    private TextFormatter() {
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** A string resource's HTML (colours, bold, line breaks) as styled text. */
    public static CharSequence format(String html) {
        return Html.fromHtml(html);
    }

    /** Whether a touch falls inside any of the given views. */
    public static boolean isTouchInside(MotionEvent event, View[] views) {
        int[] location = new int[2];
        for (View view : views) {
            if (view == null || view.getVisibility() != View.VISIBLE) {
                continue;
            }
            view.getLocationOnScreen(location);
            float x = event.getRawX();
            float y = event.getRawY();
            if (x >= location[0] && x <= location[0] + view.getWidth()
                    && y >= location[1] && y <= location[1] + view.getHeight()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isTouchInViews(MotionEvent event, View[] views) {
        return isTouchInside(event, views);
    }

    /** Opens the installer for a downloaded APK. */
    public static void install(Activity activity, Uri apk) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(apk, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
