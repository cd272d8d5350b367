/*
 * Decides for each of the camera, location and storage groups whether the activity already holds
 * every permission, should first see a rationale, or must ask the system. It then maps the
 * system's answer back to the activity's handlers. A request code ties each system dialog to its
 * group, and the result switch uses that code to pick the handler. Rationale requests are small
 * objects that can later resume or cancel the same request.
 */
package com.dorvino.pelvavik.ui.frame;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Routes permission checks and results for BasePermissionActivity; request codes 0 to 2 must stay
 * distinct because onRequestPermissionsResult switches on them.
 */
final class BasePermissionActivityPermissionsDispatcher {
    /**
     * Request codes identify which group a system answer belongs to; they are passed to
     * requestPermissions and compared in onRequestPermissionsResult.
     */
    private static final int REQUEST_NEEDSPERMISSIONFORCAMERA = 0;

    private static final int REQUEST_NEEDSPERMISSIONFORLOCATION = 1;

    private static final int REQUEST_NEEDSPERMISSIONFORSTORAGE = 2;

    /**
     * Permission groups that must all be held; location, for example, needs both fine and coarse
     * access before its handler runs.
     */
    private static final String[] PERMISSION_NEEDSPERMISSIONFORCAMERA = new String[]{Manifest.permission.CAMERA};

    private static final String[] PERMISSION_NEEDSPERMISSIONFORLOCATION = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    private static final String[] PERMISSION_NEEDSPERMISSIONFORSTORAGE = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Holds only static members, so it is never instantiated.
     */
    private BasePermissionActivityPermissionsDispatcher() {
    }

    /**
     * Three outcomes are checked in order. If the permission is already held, the needs handler is
     * called synchronously. If a rationale is wanted, a request object goes to the rationale
     * handler. Otherwise the system dialog opens, and the answer later arrives through
     * onRequestPermissionsResult with the camera request code.
     */
    static void needsPermissionForCameraWithPermissionCheck(BasePermissionActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDSPERMISSIONFORCAMERA)) {
            target.needsPermissionForCamera();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPERMISSIONFORCAMERA)) {
            target.onShowRationaleForCamera(new BasePermissionActivityNeedsPermissionForCameraPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDSPERMISSIONFORCAMERA, REQUEST_NEEDSPERMISSIONFORCAMERA);
        }
    }

    /**
     * Same flow as the camera check, using the two location permissions and request code 1.
     */
    static void needsPermissionForLocationWithPermissionCheck(BasePermissionActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDSPERMISSIONFORLOCATION)) {
            target.needsPermissionForLocation();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPERMISSIONFORLOCATION)) {
            target.onShowRationaleForLocation(new BasePermissionActivityNeedsPermissionForLocationPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDSPERMISSIONFORLOCATION, REQUEST_NEEDSPERMISSIONFORLOCATION);
        }
    }

    /**
     * Same flow for the two storage permissions and request code 2.
     */
    static void needsPermissionForStorageWithPermissionCheck(BasePermissionActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDSPERMISSIONFORSTORAGE)) {
            target.needsPermissionForStorage();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPERMISSIONFORSTORAGE)) {
            target.onShowRationaleForStorage(new BasePermissionActivityNeedsPermissionForStoragePermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDSPERMISSIONFORSTORAGE, REQUEST_NEEDSPERMISSIONFORSTORAGE);
        }
    }

    /**
     * The activity passes every result here, so codes it does not own fall to the default case and
     * are ignored.
     */
    static void onRequestPermissionsResult(BasePermissionActivity target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_NEEDSPERMISSIONFORCAMERA:
                // Success needs every grant result to be granted; if fine location is granted but
                // coarse is denied, for example, the request counts as refused.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.needsPermissionForCamera();
                } else {
                    // After a refusal, if the system no longer wants a rationale, the refusal is
                    // treated as never ask again; otherwise it is a plain denial.
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPERMISSIONFORCAMERA)) {
                        target.onNeverAskAgainForCamera();
                    } else {
                        target.onPermissionDeniedForCamera();
                    }
                }
                break;
            case REQUEST_NEEDSPERMISSIONFORLOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.needsPermissionForLocation();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPERMISSIONFORLOCATION)) {
                        target.onNeverAskAgainForLocation();
                    } else {
                        target.onPermissionDeniedForLocation();
                    }
                }
                break;
            case REQUEST_NEEDSPERMISSIONFORSTORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.needsPermissionForStorage();
                } else {
                    if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPERMISSIONFORSTORAGE)) {
                        target.onNeverAskAgainForStorage();
                    } else {
                        target.onPermissionDeniedForStorage();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity only weakly, so a pending rationale request does not keep a finished
     * activity in memory; once the activity is collected, proceed and cancel do nothing.
     */
    private static final class BasePermissionActivityNeedsPermissionForCameraPermissionRequest implements PermissionRequest {
        private final WeakReference<BasePermissionActivity> weakTarget;

        private BasePermissionActivityNeedsPermissionForCameraPermissionRequest(BasePermissionActivity target) {
            this.weakTarget = new WeakReference<BasePermissionActivity>(target);
        }

        @Override
        public void proceed() {
            BasePermissionActivity target = weakTarget.get();
            if (target == null) return;
            // Reuses the camera request code so the answer returns to the camera case of
            // onRequestPermissionsResult.
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDSPERMISSIONFORCAMERA, REQUEST_NEEDSPERMISSIONFORCAMERA);
        }

        @Override
        public void cancel() {
            BasePermissionActivity target = weakTarget.get();
            if (target == null) return;
            // Cancelling a rationale counts as a plain denial, never as never ask again.
            target.onPermissionDeniedForCamera();
        }
    }

    /**
     * Same weak-target pattern for the location group, with request code 1.
     */
    private static final class BasePermissionActivityNeedsPermissionForLocationPermissionRequest implements PermissionRequest {
        private final WeakReference<BasePermissionActivity> weakTarget;

        private BasePermissionActivityNeedsPermissionForLocationPermissionRequest(BasePermissionActivity target) {
            this.weakTarget = new WeakReference<BasePermissionActivity>(target);
        }

        @Override
        public void proceed() {
            BasePermissionActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDSPERMISSIONFORLOCATION, REQUEST_NEEDSPERMISSIONFORLOCATION);
        }

        @Override
        public void cancel() {
            BasePermissionActivity target = weakTarget.get();
            if (target == null) return;
            target.onPermissionDeniedForLocation();
        }
    }

    /**
     * Same weak-target pattern for the storage group, with request code 2.
     */
    private static final class BasePermissionActivityNeedsPermissionForStoragePermissionRequest implements PermissionRequest {
        private final WeakReference<BasePermissionActivity> weakTarget;

        private BasePermissionActivityNeedsPermissionForStoragePermissionRequest(BasePermissionActivity target) {
            this.weakTarget = new WeakReference<BasePermissionActivity>(target);
        }

        @Override
        public void proceed() {
            BasePermissionActivity target = weakTarget.get();
            if (target == null) return;
            ActivityCompat.requestPermissions(target, PERMISSION_NEEDSPERMISSIONFORSTORAGE, REQUEST_NEEDSPERMISSIONFORSTORAGE);
        }

        @Override
        public void cancel() {
            BasePermissionActivity target = weakTarget.get();
            if (target == null) return;
            target.onPermissionDeniedForStorage();
        }
    }
}
