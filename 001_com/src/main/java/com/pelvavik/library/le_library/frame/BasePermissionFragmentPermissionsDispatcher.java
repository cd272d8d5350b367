package com.pelvavik.library.le_library.frame;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Routes permission checks and results for BasePermissionFragment. The request codes below are
 * also written as literal numbers further down, so a code must be changed everywhere it appears.
 */
final class BasePermissionFragmentPermissionsDispatcher {
    /**
     * Codes 7 to 12 identify which check a result belongs to. Each must stay unique within the
     * fragment's request codes.
     */
    private static final int REQUEST_NEEDSPERMISSIONFORCAMERA = 7;
    private static final int REQUEST_NEEDSPERMISSIONFORLOCATION = 8;
    private static final int REQUEST_NEEDSPERMISSIONFORSTORAGE = 9;
    private static final int REQUEST_ONNEVERASKAGAINFORSTORAGE = 10;
    private static final int REQUEST_ONPERMISSIONDENIEDFORSTORAGE = 11;
    private static final int REQUEST_ONSHOWRATIONALEFORSTORAGE = 12;
    private static final String[] PERMISSION_NEEDSPERMISSIONFORCAMERA = new String[]{"android.permission.CAMERA"};
    private static final String[] PERMISSION_NEEDSPERMISSIONFORLOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    private static final String[] PERMISSION_NEEDSPERMISSIONFORSTORAGE = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final String[] PERMISSION_ONNEVERASKAGAINFORSTORAGE = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final String[] PERMISSION_ONPERMISSIONDENIEDFORSTORAGE = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private static final String[] PERMISSION_ONSHOWRATIONALEFORSTORAGE = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Holds one pending request across the system dialog. Because it is static, only one such
     * request is tracked at a time.
     */
    private static GrantableRequest PENDING_ONSHOWRATIONALEFORSTORAGE;

    private BasePermissionFragmentPermissionsDispatcher() {
    }

    static void needsPermissionForCameraWithPermissionCheck(BasePermissionFragment target) {
        FragmentActivity targetActivity = target.getActivity();
        // If every permission in the set is already held, the granted callback runs right away and
        // no dialog is shown.
        if (PermissionUtils.hasSelfPermissions(targetActivity, PERMISSION_NEEDSPERMISSIONFORCAMERA)) {
            target.needsPermissionForCamera();
        } else {
            // Rationale comes first only when the system says so, for example after an earlier
            // refusal. Otherwise the fragment asks directly.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPERMISSIONFORCAMERA)) {
                target.onShowRationaleForCamera(new BasePermissionFragmentNeedsPermissionForCameraPermissionRequest(target));
            } else {
                target.requestPermissions(PERMISSION_NEEDSPERMISSIONFORCAMERA, 7);
            }
        }
    }

    static void needsPermissionForLocationWithPermissionCheck(BasePermissionFragment target) {
        FragmentActivity targetActivity = target.getActivity();
        if (PermissionUtils.hasSelfPermissions(targetActivity, PERMISSION_NEEDSPERMISSIONFORLOCATION)) {
            target.needsPermissionForLocation();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPERMISSIONFORLOCATION)) {
                target.onShowRationaleForLocation(new BasePermissionFragmentNeedsPermissionForLocationPermissionRequest(target));
            } else {
                target.requestPermissions(PERMISSION_NEEDSPERMISSIONFORLOCATION, 8);
            }
        }
    }

    static void needsPermissionForStorageWithPermissionCheck(BasePermissionFragment target) {
        FragmentActivity targetActivity = target.getActivity();
        if (PermissionUtils.hasSelfPermissions(targetActivity, PERMISSION_NEEDSPERMISSIONFORSTORAGE)) {
            target.needsPermissionForStorage();
        } else {
            // Storage has no rationale branch here. It always requests directly when the
            // permission is not yet held.
            target.requestPermissions(PERMISSION_NEEDSPERMISSIONFORSTORAGE, 9);
        }
    }

    static void onNeverAskAgainForStorageWithPermissionCheck(BasePermissionFragment target) {
        FragmentActivity targetActivity = target.getActivity();
        if (PermissionUtils.hasSelfPermissions(targetActivity, PERMISSION_ONNEVERASKAGAINFORSTORAGE)) {
            target.onNeverAskAgainForStorage();
        } else {
            target.requestPermissions(PERMISSION_ONNEVERASKAGAINFORSTORAGE, 10);
        }
    }

    static void onPermissionDeniedForStorageWithPermissionCheck(BasePermissionFragment target) {
        FragmentActivity targetActivity = target.getActivity();
        if (PermissionUtils.hasSelfPermissions(targetActivity, PERMISSION_ONPERMISSIONDENIEDFORSTORAGE)) {
            target.onPermissionDeniedForStorage();
        } else {
            target.requestPermissions(PERMISSION_ONPERMISSIONDENIEDFORSTORAGE, 11);
        }
    }

    /**
     * Matches a result to its check by request code. Codes that are not listed are ignored.
     */
    static void onRequestPermissionsResult(BasePermissionFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case 7:
                // Succeeds only if every entry in grantResults is granted. For location, granting
                // just one of the two counts as refused.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.needsPermissionForCamera();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPERMISSIONFORCAMERA)) {
                    target.onNeverAskAgainForCamera();
                } else {
                    target.onPermissionDeniedForCamera();
                }
                break;
            case 8:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.needsPermissionForLocation();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPERMISSIONFORLOCATION)) {
                    target.onNeverAskAgainForLocation();
                } else {
                    target.onPermissionDeniedForLocation();
                }
                break;
            case 9:
                // For codes 9 to 12 a refusal produces no callback, so only the granted outcome is
                // reported.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.needsPermissionForStorage();
                }
                break;
            case 10:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onNeverAskAgainForStorage();
                }
                break;
            case 11:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onPermissionDeniedForStorage();
                }
                break;
            case 12:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    if (PENDING_ONSHOWRATIONALEFORSTORAGE != null) {
                        PENDING_ONSHOWRATIONALEFORSTORAGE.grant();
                    }
                }

                // The pending request is cleared whether or not it was granted, so a later result
                // with code 12 cannot reuse a stale request.
                PENDING_ONSHOWRATIONALEFORSTORAGE = null;
                break;
            default:
                break;
        }

    }

    static void onShowRationaleForStorageWithPermissionCheck(BasePermissionFragment target, PermissionRequest request) {
        FragmentActivity targetActivity = target.getActivity();
        if (PermissionUtils.hasSelfPermissions(targetActivity, PERMISSION_ONSHOWRATIONALEFORSTORAGE)) {
            target.onShowRationaleForStorage(request);
        } else {
            // The request is stored before asking, so the code 12 result can find it and call
            // grant.
            PENDING_ONSHOWRATIONALEFORSTORAGE = new BasePermissionFragmentOnShowRationaleForStoragePermissionRequest(target, request);
            target.requestPermissions(PERMISSION_ONSHOWRATIONALEFORSTORAGE, 12);
        }
    }

    /**
     * Holds the fragment weakly so a pending request does not keep a destroyed fragment alive.
     * Actions on it become no-ops once it is collected.
     */
    private static final class BasePermissionFragmentOnShowRationaleForStoragePermissionRequest implements GrantableRequest {
        private final WeakReference<BasePermissionFragment> weakTarget;
        private final PermissionRequest request;

        private BasePermissionFragmentOnShowRationaleForStoragePermissionRequest(BasePermissionFragment target, PermissionRequest request) {
            this.weakTarget = new WeakReference<>(target);
            this.request = request;
        }

        public void proceed() {
            // May be null if the fragment has been garbage collected. In that case nothing is
            // requested.
            BasePermissionFragment target = (BasePermissionFragment) this.weakTarget.get();
            if (target != null) {
                target.requestPermissions(BasePermissionFragmentPermissionsDispatcher.PERMISSION_ONSHOWRATIONALEFORSTORAGE, 12);
            }

        }

        public void cancel() {
        }

        public void grant() {
            BasePermissionFragment target = (BasePermissionFragment) this.weakTarget.get();
            if (target != null) {
                target.onShowRationaleForStorage(this.request);
            }

        }
    }

    /**
     * Handed to the rationale callback. proceed re-asks with code 8, and cancel reports a location
     * denial.
     */
    private static final class BasePermissionFragmentNeedsPermissionForLocationPermissionRequest implements PermissionRequest {
        private final WeakReference<BasePermissionFragment> weakTarget;

        private BasePermissionFragmentNeedsPermissionForLocationPermissionRequest(BasePermissionFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        public void proceed() {
            BasePermissionFragment target = (BasePermissionFragment) this.weakTarget.get();
            if (target != null) {
                target.requestPermissions(BasePermissionFragmentPermissionsDispatcher.PERMISSION_NEEDSPERMISSIONFORLOCATION, 8);
            }

        }

        /**
         * Cancelling the rationale counts as a plain denial, not as "don't ask again".
         */
        public void cancel() {
            BasePermissionFragment target = (BasePermissionFragment) this.weakTarget.get();
            if (target != null) {
                target.onPermissionDeniedForLocation();
            }

        }
    }

    /**
     * Same as the location request but for camera, using code 7.
     */
    private static final class BasePermissionFragmentNeedsPermissionForCameraPermissionRequest implements PermissionRequest {
        private final WeakReference<BasePermissionFragment> weakTarget;

        private BasePermissionFragmentNeedsPermissionForCameraPermissionRequest(BasePermissionFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        public void proceed() {
            BasePermissionFragment target = (BasePermissionFragment) this.weakTarget.get();
            if (target != null) {
                target.requestPermissions(BasePermissionFragmentPermissionsDispatcher.PERMISSION_NEEDSPERMISSIONFORCAMERA, 7);
            }

        }

        public void cancel() {
            BasePermissionFragment target = (BasePermissionFragment) this.weakTarget.get();
            if (target != null) {
                target.onPermissionDeniedForCamera();
            }

        }
    }
}
