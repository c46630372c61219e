/*
 * Lets a screen colour its status bar, choose dark or light status text, and learn how much room
 * the bar takes at the top. StatusBar works on the activity it is given and hands the colour and
 * text work to StatusBarHelper and the window. getInsets reads the platform's status bar height,
 * so content can be moved below a see-through bar.
 */
package app.common;

import android.app.Activity;

import app.robot.base.common.StatusBarHelper;

/** A screen's status bar and the insets its content keeps clear of the system bars. */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** What the system bars cover of the screen's edges, in px. */
    public static final class ScreenInsets {
        private final int top;
        private final int right;
        private final int bottom;

        ScreenInsets(int top, int right, int bottom) {
            this.top = top;
            this.right = right;
            this.bottom = bottom;
        }

        public int getTopInset() {
            return top;
        }

        public int getRightInset() {
            return right;
        }

        public int getBottomInset() {
            return bottom;
        }

        /**
         * getTop, getRight and getBottom return the same values as the matching get...Inset
         * methods.
         */
        public int getTop() {
            return top;
        }

        public int getRight() {
            return right;
        }

        public int getBottom() {
            return bottom;
        }
    }

    /** The status bar of one screen: see-through in a colour over the screen's top, with light or dark text. */
    public static final class StatusBar {
        private final Activity activity;

        public StatusBar(Activity activity) {
            this.activity = activity;
        }

        /** The status bar's height on top (a see-through bar lies over the screen's top). */
        public ScreenInsets getInsets() {
            // getIdentifier returns 0 when the platform has no such dimension, and then the top
            // inset is 0.
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int top = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
            // Only the top is filled in; right and bottom are always 0 from here.
            return new ScreenInsets(top, 0, 0);
        }

        public void setTintColor(int colorRes) {
            // The window is made translucent first and then tinted, so the colour lies over
            // content that reaches the top of the screen.
            StatusBarHelper.setTranslucent(activity);
            // colorRes is a colour resource id that is resolved here, not a colour value.
            activity.getWindow().setStatusBarColor(activity.getResources().getColor(colorRes));
        }

        /** Dark text (for a light colour) or light text. */
        public void setDarkText(boolean darkText) {
            StatusBarHelper.setDarkFont(activity, darkText);
        }

        /**
         * setStatusColor and setLightMode only forward to setTintColor and setDarkText.
         */
        public void setStatusColor(int colorRes) {
            setTintColor(colorRes);
        }

        public void setLightMode(boolean darkText) {
            setDarkText(darkText);
        }
    }
}
