/*
 * Gives the app's version name by passing the context on to AppInfoUtil.
 */
package app.common;

import android.content.Context;

import app.common.lib.util.AppInfoUtil;

/** The app's own version, as {@link AppInfoUtil} reads it. */
public final class AppVersionUtil {
    private AppVersionUtil() {
    }

    public static String getVersionName(Context context) {
        return AppInfoUtil.getVersionName(context);
    }
}
