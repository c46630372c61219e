package cn.dreamtobe.kpswitch.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Stand-in (JKeyboardPanelSwitch library, customised build: the panel target may be null): it
 * tells the listener when the soft keyboard shows or hides, from how much of the window's content
 * the visible frame leaves out.
 */
public final class KeyboardUtil {
    private KeyboardUtil() {
    }

    /** Hears the keyboard: onKeyboardShowing(true) when it shows, onKeyboardShowing(false) when it hides. */
    public interface OnKeyboardShowingListener {
        void onKeyboardShowing(boolean isShowing);
    }

    /** Starts listening on the activity's content; the target (a panel to size) may be null. */
    public static ViewTreeObserver.OnGlobalLayoutListener attach(Activity activity, Object target, final OnKeyboardShowingListener listener) {
        // The target is never used here. The library's attach takes a panel-height target and sets
        // that panel to the keyboard's height.
        final View content = activity.findViewById(android.R.id.content);
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean showing;

            @Override
            public void onGlobalLayout() {
                Rect frame = new Rect();
                content.getWindowVisibleDisplayFrame(frame);
                int height = content.getRootView().getHeight();
                boolean shown = height > 0 && height - frame.bottom > height / 4;
                if (shown != showing) {
                    showing = shown;
                    listener.onKeyboardShowing(shown);
                }
            }
        };
        content.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return layoutListener;
    }

    public static void detach(Activity activity, ViewTreeObserver.OnGlobalLayoutListener layoutListener) {
        activity.findViewById(android.R.id.content).getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }
}
