/*
 * Base fragment that turns tag strings into runtime permission checks for camera, location and
 * storage, and reports each outcome back to subclasses with the same tag. checkPermission hands
 * each tag to BasePermissionFragmentPermissionsDispatcher. The dispatcher either calls the
 * matching granted method at once or asks the system. The system answer returns through
 * onRequestPermissionsResult, which the dispatcher routes to the granted, denied or
 * never-ask-again method. Those package-private methods only forward the tag to the three abstract
 * hooks, so a subclass sees one callback per tag and outcome.
 */
package com.pelvavik.library.le_library.frame;

import android.Manifest;

import androidx.annotation.NonNull;

import com.pelvavik.library.le_library.ui.BaseFragment;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * The annotated methods below are called directly from BasePermissionFragmentPermissionsDispatcher
 * in the same package, so they cannot be made private.
 */
@RuntimePermissions
public abstract class BasePermissionFragment extends BaseFragment {

    /**
     * 存储卡权限。
     */
    protected static final String CHECK_PERMISSION_STORAGE = "CHECK_PERMISSION_STORAGE";
    /**
     * 定位权限。
     */
    protected static final String CHECK_PERMISSION_LOCATION = "CHECK_PERMISSION_LOCATION";
    /**
     * 拍照权限。
     */
    protected static final String CHECK_PERMISSION_CAMERA = "CHECK_PERMISSION_CAMERA";


    /**
     * 检测权限，传入的标志用于在回调中区分不同的权限。
     */
    protected void checkPermission(String... strings) {
        // Each tag is handled on its own, in order, so one call with several tags can start
        // several callbacks or system requests, and a repeated tag runs its check twice. A null
        // array or a null element throws, because switch on a String dereferences it.
        for (String address : strings) {
            switch (address) {
                // Tags are matched by string value, so any equal string works, not only these
                // constants.
                case CHECK_PERMISSION_CAMERA:
                    //拍照权限
                    BasePermissionFragmentPermissionsDispatcher.needsPermissionForCameraWithPermissionCheck(this);
                    break;
                case CHECK_PERMISSION_LOCATION:
                    //定位权限
                    BasePermissionFragmentPermissionsDispatcher.needsPermissionForLocationWithPermissionCheck(this);
                    break;
                case CHECK_PERMISSION_STORAGE:
                    //存储权限
                    BasePermissionFragmentPermissionsDispatcher.needsPermissionForStorageWithPermissionCheck(this);
                    break;
                // Unknown tags are ignored silently, with no callback of any kind.
                default:
                    break;
            }
        }
    }

    /**
     * 已获取拍照权限。
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    void needsPermissionForCamera() {
        // Reached both when the permission is already held at check time and after the user grants
        // it. In the first case hasPermission runs synchronously inside checkPermission.
        hasPermission(CHECK_PERMISSION_CAMERA);
    }

    /**
     * 获取了权限。
     */
    protected abstract void hasPermission(String tag);

    @OnShowRationale(Manifest.permission.CAMERA)
    void onShowRationaleForCamera(final PermissionRequest request) {
        // No explanation is shown; proceed goes straight to the system request. Because cancel is
        // never called here, the denied path is reached only from a real system answer.
        request.proceed();
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    void onPermissionDeniedForCamera() {
        // A plain refusal, after which the system can still show its dialog, so a later
        // checkPermission may ask again.
        onPermissionDenied(CHECK_PERMISSION_CAMERA);
    }

    @OnNeverAskAgain(Manifest.permission.CAMERA)
    void onNeverAskAgainForCamera() {
        // Rationale was reported false after a refusal. A later checkPermission still calls
        // requestPermissions, because the dispatcher sees the same false rationale.
        onNeverAskAgain(CHECK_PERMISSION_CAMERA);
    }


    /**
     * 已获取定位权限。
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void needsPermissionForLocation() {
        // Both fine and coarse must be granted for this to run; holding only coarse ends in a
        // denied or never-ask-again callback.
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

    /**
     * 已获取存储权限。
     */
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // super runs first so parent handling is kept. The dispatcher reacts only to its own
        // request codes and ignores all others.
        BasePermissionFragmentPermissionsDispatcher.onRequestPermissionsResult(BasePermissionFragment.this, requestCode, grantResults);
    }

    /**
     * 没有打开权限。
     */
    protected abstract void onPermissionDenied(String tag);

    /**
     * 权限被拒绝且不再询问。
     */
    protected abstract void onNeverAskAgain(String tag);
}
