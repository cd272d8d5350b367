/*
 * Base activity that turns named action keys into Android runtime permission checks and reports
 * each outcome through three abstract callbacks. checkPermission hands each key to the dispatcher,
 * which either calls the matching needs method at once or asks the system.
 * onRequestPermissionsResult feeds the system's answer back to the same dispatcher. Rationale
 * steps proceed straight to the system dialog, so no explanation is shown first.
 */
package com.dorvino.pelvavik.ui.frame;

import android.Manifest;
import android.support.annotation.NonNull;

import com.pelvavik.library.le_library.ui.BaseActivity;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
abstract public class BasePermissionActivity extends BaseActivity {

    /**
     * Action keys accepted by checkPermission and passed back unchanged to hasPermission,
     * onPermissionDenied and onNeverAskAgain.
     */
    protected static final String CHECK_PERMISSION_CAMERA = "CHECK_PERMISSION_CAMERA";
    protected static final String CHECK_PERMISSION_LOCATION = "CHECK_PERMISSION_LOCATION";
    protected static final String CHECK_PERMISSION_STORAGE = "CHECK_PERMISSION_STORAGE";

    /**
     * Each key is checked separately and in order; unknown keys are skipped, and a call with no
     * keys does nothing.
     */
    protected void checkPermission(String... permissions) {
        for (String permission : permissions) {
            switch (permission) {
                case CHECK_PERMISSION_CAMERA:
                    BasePermissionActivityPermissionsDispatcher.needsPermissionForCameraWithPermissionCheck(this);
                    break;
                case CHECK_PERMISSION_LOCATION:
                    BasePermissionActivityPermissionsDispatcher.needsPermissionForLocationWithPermissionCheck(this);
                    break;
                case CHECK_PERMISSION_STORAGE:
                    BasePermissionActivityPermissionsDispatcher.needsPermissionForStorageWithPermissionCheck(this);
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding, the outcome of a system permission dialog would never reach the
        // handlers below.
        BasePermissionActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Runs both when the camera permission is already held and after it is granted. These handlers
     * are package-private so the dispatcher can call them.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void needsPermissionForCamera() {
        hasPermission(CHECK_PERMISSION_CAMERA);
    }

    @OnShowRationale(Manifest.permission.CAMERA)
    void onShowRationaleForCamera(final PermissionRequest request) {
        // Proceeding at once re-requests the permission through the system with the same request
        // code.
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onPermissionDeniedForCamera() {
        onPermissionDenied(CHECK_PERMISSION_CAMERA);
    }

    /**
     * Reached after a refusal when the system no longer offers a rationale, which the dispatcher
     * treats as never ask again.
     */
    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onNeverAskAgainForCamera() {
        onNeverAskAgain(CHECK_PERMISSION_CAMERA);
    }


    /**
     * Location and storage each cover two permissions, and hasPermission fires only when both are
     * granted.
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void needsPermissionForLocation() {
        hasPermission(CHECK_PERMISSION_LOCATION);
    }

    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onShowRationaleForLocation(final PermissionRequest request) {
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onPermissionDeniedForLocation() {
        onPermissionDenied(CHECK_PERMISSION_LOCATION);
    }

    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onNeverAskAgainForLocation() {
        onNeverAskAgain(CHECK_PERMISSION_LOCATION);
    }


    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void needsPermissionForStorage() {
        hasPermission(CHECK_PERMISSION_STORAGE);
    }

    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onShowRationaleForStorage(final PermissionRequest request) {
        request.proceed();
    }

    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onPermissionDeniedForStorage() {
        onPermissionDenied(CHECK_PERMISSION_STORAGE);
    }

    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onNeverAskAgainForStorage() {
        onNeverAskAgain(CHECK_PERMISSION_STORAGE);
    }


    /**
     * Subclasses act on the key: hasPermission when access is granted, onPermissionDenied on a
     * plain refusal or a cancelled rationale, and onNeverAskAgain when the system no longer asks.
     */
    protected abstract void hasPermission(String action);

    protected abstract void onPermissionDenied(String action);

    protected abstract void onNeverAskAgain(String action);

}
