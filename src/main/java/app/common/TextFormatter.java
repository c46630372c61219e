/*
 * Collects small stateless helpers the screens share: converting dp to pixels, styling HTML text,
 * testing whether a touch lands on given views, opening the installer for an APK, and framing a
 * drawable with a stroke. Each one reads what it needs from the context, event or views it is
 * passed.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;

/** Unit conversion, HTML text and touch hit tests shared by the screens. */
public final class TextFormatter {
    private TextFormatter() {
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10dp at density 2.75 is 27.5,
        // plus 0.5 is 28.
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
            // Null entries and views that are not VISIBLE are skipped, so hidden views never catch
            // a touch. An empty array gives false.
            if (view == null || view.getVisibility() != View.VISIBLE) {
                continue;
            }
            view.getLocationOnScreen(location);
            // Raw coordinates are relative to the screen, matching getLocationOnScreen. Edges
            // count as inside, so a 50px-wide view at x 100 covers x from 100 to 150.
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

    /**
     * Opens the installer for a downloaded APK. A file: URI may not leave the app from Android 7 on,
     * so the installer reads the file through the app's FileProvider (manifest, xml/file_paths).
     */
    public static void install(Activity activity, Uri apk) {
        // The authority must match the FileProvider declared in the manifest; only the path of the
        // given URI is used.
        Uri content = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider",
                new File(apk.getPath()));
        activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(content, "application/vnd.android.package-archive")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    /** The drawable framed by a stroke of the given width and colour (a colour swatch). */
    public static Drawable createBackground(Drawable fill, int strokePx, int strokeColor) {
        // With no colour set, the GradientDrawable draws only its stroke. LayerDrawable draws
        // layers in array order, so the frame sits over the fill.
        GradientDrawable frame = new GradientDrawable();
        frame.setStroke(strokePx, strokeColor);
        return new LayerDrawable(new Drawable[]{fill, frame});
    }
}
