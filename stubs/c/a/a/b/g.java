package c.a.a.b;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Stand-in for the soft-keyboard helper a screen uses under its shrunk names (a customised copy
 * of a keyboard/panel library, not served): it tells the listener when the keyboard shows or
 * hides, from how much of the window's content the visible frame leaves out.
 */
public final class g {
    private g() {
    }

    /** Hears the keyboard: a(true) when it shows, a(false) when it hides. */
    public interface b_2 {
        void a(boolean visible);
    }

    /** Starts listening on the activity's content; the target (a panel to size) may be null. */
    public static ViewTreeObserver.OnGlobalLayoutListener a(Activity activity, Object target, final b_2 listener) {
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
                    listener.a(shown);
                }
            }
        };
        content.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return layoutListener;
    }

    public static void a(Activity activity, ViewTreeObserver.OnGlobalLayoutListener layoutListener) {
        activity.findViewById(android.R.id.content).getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
    }
}
