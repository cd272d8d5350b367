// Stand-in for XXPermissions 10.x-12.x (com.hjq.permissions): the outcome of a request - the granted permissions (all = every one asked),
// and the denied ones (never = the user chose "don't ask again", so only the settings page can grant them).
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    default void onDenied(List<String> permissions, boolean never) {
    }
}
