/*
 * setTranslucent makes the status bar transparent and lets the screen draw beneath it. setDarkFont
 * switches only the light-status-bar flag and keeps the others already set.
 */
package app.robot.base.common;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;

/** The status bar of a screen: see-through over the screen's top, with light or dark text. */
public final class StatusBarHelper {
    private StatusBarHelper() {
    }

    /** Lays the screen out below a transparent status bar (the screen colours that strip itself). */
    public static void setTranslucent(Activity activity) {
        // FLAG_TRANSLUCENT_STATUS would keep the system's own tint over the bar, and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for setStatusBarColor to take effect.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        View decor = activity.getWindow().getDecorView();
        // ORed into the flags already there, so earlier flags stay. LAYOUT_STABLE keeps the
        // layout's insets from changing when bars show or hide.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /** Dark status bar text (for a light top) or light text. */
    public static void setDarkFont(Activity activity, boolean dark) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR draws dark icons. Clearing it with & ~ leaves every
        // other flag as it was.
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
