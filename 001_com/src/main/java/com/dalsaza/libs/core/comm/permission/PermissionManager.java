package com.dalsaza.libs.core.comm.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission checks and requests; results arrive in the activity's
 * onRequestPermissionsResult with REQUEST_CODE.
 */
public class PermissionManager {
    public static final int REQUEST_CODE = 0x100;

    /** The permissions the app asks for at start. */
    public static String[] getDefaultPermission() {
        return new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION};
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The permissions of the list that are not granted yet (empty when all are). */
    public static String[] checkPermission(Context context, String[] permissions) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) if (!checkPermission(context, p)) missing.add(p);
        return missing.toArray(new String[0]);
    }

    public static boolean isDenied(int grantResult) {
        return grantResult != PackageManager.PERMISSION_GRANTED;
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    /** Asks for the permissions when context is an activity; does nothing otherwise. */
    public static void requestPermission(Context context, String[] permissions) {
        if (context instanceof Activity && permissions != null && permissions.length > 0) {
            ActivityCompat.requestPermissions((Activity) context, permissions, REQUEST_CODE);
        }
    }

    /** Asks only for the permissions not granted yet. */
    public static void checkAndRequestPermission(Activity activity, String[] permissions) {
        requestPermission(activity, checkPermission(activity, permissions));
    }
}
