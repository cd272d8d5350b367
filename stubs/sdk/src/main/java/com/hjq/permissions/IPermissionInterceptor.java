// Stand-in for XXPermissions 10.x-12.x (com.hjq.permissions): sits between a request and the system - by default it starts the system
// request and passes the outcome to the callback; the app overrides it to explain the request first and to
// remember permanently denied permissions.
package com.hjq.permissions;

import android.app.Activity;

import java.util.List;

public interface IPermissionInterceptor {
    default void requestPermissions(Activity activity, OnPermissionCallback callback, List<String> permissions) {
        PermissionFragment.beginRequest(activity, permissions, callback);
    }

    default void grantedPermissions(Activity activity, OnPermissionCallback callback, List<String> permissions, boolean all) {
        if (callback != null) callback.onGranted(permissions, all);
    }

    default void deniedPermissions(Activity activity, OnPermissionCallback callback, List<String> permissions, boolean never) {
        if (callback != null) callback.onDenied(permissions, never);
    }
}
