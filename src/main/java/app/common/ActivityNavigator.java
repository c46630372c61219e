/*
 * Starts activities for the screens. Every overload builds an explicit Intent to the target class,
 * adds the extras when given, and ends in start or startForResult; navigate and open are other
 * names for the same calls. From an Activity, the app's open animation is applied right after the
 * start call, which is when overridePendingTransition takes effect.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selrelor.puppyoo.R;

/** Opens a screen with its extras, and the app's open animation when started from a screen. */
public final class ActivityNavigator {
    private ActivityNavigator() {
    }

    public static void start(Context context, Class<?> target) {
        start(context, target, null);
    }

    public static void start(Context context, Class<?> target, Bundle extras) {
        Intent intent = new Intent(context, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Starting from a non-Activity context, such as the application, needs
        // FLAG_ACTIVITY_NEW_TASK, and there is no window to animate.
        if (context instanceof Activity) {
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.open_enter, R.anim.open_exit);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void startForResult(Context context, Class<?> target, int requestCode) {
        startForResult(context, target, null, requestCode);
    }

    public static void startForResult(Context context, Class<?> target, Bundle extras, int requestCode) {
        Intent intent = new Intent(context, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // The context must be an Activity here, since only an activity receives results; any other
        // context fails this cast.
        Activity activity = (Activity) context;
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.open_enter, R.anim.open_exit);
    }

    public static void navigate(Context context, Class<?> target) {
        start(context, target);
    }

    public static void navigate(Context context, Class<?> target, Bundle extras) {
        start(context, target, extras);
    }

    public static void open(Context context, Class<?> target) {
        start(context, target);
    }

    public static void open(Context context, Class<?> target, Bundle extras) {
        start(context, target, extras);
    }

    /**
     * Only the overload with a request code waits for a result.
     */
    public static void open(Context context, Class<?> target, Bundle extras, int requestCode) {
        startForResult(context, target, extras, requestCode);
    }
}
