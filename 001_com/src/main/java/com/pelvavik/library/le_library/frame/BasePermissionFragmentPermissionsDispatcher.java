/*
 * Decides, for each of the three permission groups, whether to report success at once, pass
 * through the fragment's rationale hook, or ask the system, and later maps the system answer back
 * to the fragment by request code. In the rationale case the fragment is wrapped in a
 * PermissionRequest whose proceed issues the same requestPermissions call as the plain path, so
 * every system request ends in one result switch. The fragment must forward its results here with
 * the code the request was made with. Request objects hold the fragment only weakly, so a fragment
 * that is gone before proceed or cancel receives no call.
 */
package com.pelvavik.library.le_library.frame;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Routes permission checks and results for BasePermissionFragment.
 */
final class BasePermissionFragmentPermissionsDispatcher {
    /**
     * Codes 7 to 9 identify which check a result belongs to. Each must stay unique within the
     * fragment's request codes.
     */
    private static final int REQUEST_NEEDSPERMISSIONFORCAMERA = 7;
    private static final int REQUEST_NEEDSPERMISSIONFORLOCATION = 8;
    private static final int REQUEST_NEEDSPERMISSIONFORSTORAGE = 9;
    /**
     * These sets mirror the annotation values on the fragment; if one side changes alone, the
     * check and result paths stop matching the annotations.
     */
    private static final String[] PERMISSION_NEEDSPERMISSIONFORCAMERA = new String[]{"android.permission.CAMERA"};
    private static final String[] PERMISSION_NEEDSPERMISSIONFORLOCATION = new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
    private static final String[] PERMISSION_NEEDSPERMISSIONFORSTORAGE = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Only static methods; no instance is ever created.
     */
    private BasePermissionFragmentPermissionsDispatcher() {
    }

    static void needsPermissionForCameraWithPermissionCheck(BasePermissionFragment target) {
        FragmentActivity targetActivity = target.getActivity();
        // Passes only when every listed permission is already held. The granted method then runs
        // synchronously, with no dialog and no later result.
        if (PermissionUtils.hasSelfPermissions(targetActivity, PERMISSION_NEEDSPERMISSIONFORCAMERA)) {
            target.needsPermissionForCamera();
        } else {
            // True when the user refused before without choosing never ask again. The fragment's
            // rationale method calls proceed, which ends in the same requestPermissions call as
            // the else branch.
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPERMISSIONFORCAMERA)) {
                target.onShowRationaleForCamera(new BasePermissionFragmentNeedsPermissionForCameraPermissionRequest(target));
            } else {
                // First request, or rationale suppressed. The answer arrives later through
                // onRequestPermissionsResult with code 7.
                target.requestPermissions(PERMISSION_NEEDSPERMISSIONFORCAMERA, REQUEST_NEEDSPERMISSIONFORCAMERA);
            }
        }
    }

    /**
     * Same steps as camera, with code 8. Holding only coarse location still counts as not held, so
     * a request is made.
     */
    static void needsPermissionForLocationWithPermissionCheck(BasePermissionFragment target) {
        FragmentActivity targetActivity = target.getActivity();
        if (PermissionUtils.hasSelfPermissions(targetActivity, PERMISSION_NEEDSPERMISSIONFORLOCATION)) {
            target.needsPermissionForLocation();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPERMISSIONFORLOCATION)) {
                target.onShowRationaleForLocation(new BasePermissionFragmentNeedsPermissionForLocationPermissionRequest(target));
            } else {
                target.requestPermissions(PERMISSION_NEEDSPERMISSIONFORLOCATION, REQUEST_NEEDSPERMISSIONFORLOCATION);
            }
        }
    }

    /**
     * Same steps as camera, with code 9 and both storage permissions.
     */
    static void needsPermissionForStorageWithPermissionCheck(BasePermissionFragment target) {
        FragmentActivity targetActivity = target.getActivity();
        if (PermissionUtils.hasSelfPermissions(targetActivity, PERMISSION_NEEDSPERMISSIONFORSTORAGE)) {
            target.needsPermissionForStorage();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPERMISSIONFORSTORAGE)) {
                target.onShowRationaleForStorage(new BasePermissionFragmentNeedsPermissionForStoragePermissionRequest(target));
            } else {
                target.requestPermissions(PERMISSION_NEEDSPERMISSIONFORSTORAGE, REQUEST_NEEDSPERMISSIONFORSTORAGE);
            }
        }
    }

    /**
     * Example: a camera request answered with all results granted calls needsPermissionForCamera.
     * If a result is refused and rationale is now false, it calls onNeverAskAgainForCamera; if
     * rationale is still true, it calls onPermissionDeniedForCamera.
     */
    static void onRequestPermissionsResult(BasePermissionFragment target, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_NEEDSPERMISSIONFORCAMERA:
                // Succeeds only when every entry is granted. Granting coarse but refusing fine
                // location therefore takes a refusal branch.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.needsPermissionForCamera();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPERMISSIONFORCAMERA)) {
                    target.onNeverAskAgainForCamera();
                } else {
                    target.onPermissionDeniedForCamera();
                }
                break;
            case REQUEST_NEEDSPERMISSIONFORLOCATION:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.needsPermissionForLocation();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPERMISSIONFORLOCATION)) {
                    target.onNeverAskAgainForLocation();
                } else {
                    target.onPermissionDeniedForLocation();
                }
                break;
            case REQUEST_NEEDSPERMISSIONFORSTORAGE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.needsPermissionForStorage();
                } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPERMISSIONFORSTORAGE)) {
                    target.onNeverAskAgainForStorage();
                } else {
                    target.onPermissionDeniedForStorage();
                }
                break;
            // Codes from other requests of the same fragment pass through without any callback.
            default:
                break;
        }

    }

    /**
     * Holds the fragment through a WeakReference, so keeping this request does not keep the
     * fragment reachable.
     */
    private static final class BasePermissionFragmentNeedsPermissionForLocationPermissionRequest implements PermissionRequest {
        private final WeakReference<BasePermissionFragment> weakTarget;

        private BasePermissionFragmentNeedsPermissionForLocationPermissionRequest(BasePermissionFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        /**
         * Repeats the plain-path request with code 8, so the answer lands in the same switch case.
         */
        public void proceed() {
            BasePermissionFragment target = this.weakTarget.get();
            if (target != null) {
                target.requestPermissions(BasePermissionFragmentPermissionsDispatcher.PERMISSION_NEEDSPERMISSIONFORLOCATION, REQUEST_NEEDSPERMISSIONFORLOCATION);
            }

        }

        /**
         * Reports a denial without asking the system. The fragment's rationale methods only call
         * proceed, so this path runs only if other code calls cancel.
         */
        public void cancel() {
            BasePermissionFragment target = this.weakTarget.get();
            if (target != null) {
                target.onPermissionDeniedForLocation();
            }

        }
    }

    /**
     * Camera counterpart of the location request, using code 7.
     */
    private static final class BasePermissionFragmentNeedsPermissionForCameraPermissionRequest implements PermissionRequest {
        private final WeakReference<BasePermissionFragment> weakTarget;

        private BasePermissionFragmentNeedsPermissionForCameraPermissionRequest(BasePermissionFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        public void proceed() {
            BasePermissionFragment target = this.weakTarget.get();
            if (target != null) {
                target.requestPermissions(BasePermissionFragmentPermissionsDispatcher.PERMISSION_NEEDSPERMISSIONFORCAMERA, REQUEST_NEEDSPERMISSIONFORCAMERA);
            }

        }

        public void cancel() {
            BasePermissionFragment target = this.weakTarget.get();
            if (target != null) {
                target.onPermissionDeniedForCamera();
            }

        }
    }

    /**
     * Same as the location request but for storage, using code 9.
     */
    private static final class BasePermissionFragmentNeedsPermissionForStoragePermissionRequest implements PermissionRequest {
        private final WeakReference<BasePermissionFragment> weakTarget;

        private BasePermissionFragmentNeedsPermissionForStoragePermissionRequest(BasePermissionFragment target) {
            this.weakTarget = new WeakReference<>(target);
        }

        public void proceed() {
            BasePermissionFragment target = this.weakTarget.get();
            if (target != null) {
                target.requestPermissions(BasePermissionFragmentPermissionsDispatcher.PERMISSION_NEEDSPERMISSIONFORSTORAGE, REQUEST_NEEDSPERMISSIONFORSTORAGE);
            }

        }

        /**
         * Cancel maps to a plain denial, never to never ask again.
         */
        public void cancel() {
            BasePermissionFragment target = this.weakTarget.get();
            if (target != null) {
                target.onPermissionDeniedForStorage();
            }

        }
    }
}
