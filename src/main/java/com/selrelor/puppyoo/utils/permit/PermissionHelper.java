/*
 * Wraps the AndPermission builder in one static call: bind to the activity, name the permissions,
 * hand the answer to the listener and start the request.
 */
package com.selrelor.puppyoo.utils.permit;

import android.app.Activity;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

/** Asks for runtime permissions; the listener hears whether they were granted. */
public final class PermissionHelper {
    private PermissionHelper() {
    }

    public static void request(Activity activity, String[] permissions, PermissionListener listener) {
        AndPermission.with(activity).permission(permissions).callback(listener).start();
    }
}
