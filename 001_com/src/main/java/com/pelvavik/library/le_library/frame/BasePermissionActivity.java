/*
 * Maps four permission groups (camera, location, phone state, storage) to string codes and runs
 * each through the PermissionsDispatcher flow. Subclasses call checkPermission with one or more
 * codes, and each code goes to the generated dispatcher, which either reports an existing grant at
 * once or asks the system. The system's answer has to come back through
 * onRequestPermissionsResult, which hands it to the dispatcher. The dispatcher then calls the
 * annotated methods here. Those methods turn each outcome into one of the three abstract hooks,
 * tagged with the group's code string, so one subclass handler can serve all four groups.
 */
package com.pelvavik.library.le_library.frame;

import android.Manifest;

import androidx.annotation.NonNull;

import com.pelvavik.library.le_library.ui.BaseActivity;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * 权限管控实现类
 *
 */
@RuntimePermissions
public abstract class BasePermissionActivity extends BaseActivity {

    /**
     * 获取相机权限
     */
    protected static final String CHECK_PERMISSION_CAMERA = "CHECK_PERMISSION_CAMERA";
    /**
     * 获取位置权限
     */
    protected static final String CHECK_PERMISSION_LOCATION = "CHECK_PERMISSION_LOCATION";
    /**
     * 获取电话权限
     */
    protected static final String CHECK_PERMISSION_PHONE = "CHECK_PERMISSION_PHONE";
    /**
     * 获取文件读写权限
     */
    protected static final String CHECK_PERMISSION_STORAGE = "CHECK_PERMISSION_STORAGE";


    /**
     * 检测权限
     *
     * @param permissionCode 检测的权限code
     */
    protected void checkPermission(String... permissionCode) {

        // Codes are handled in argument order, with one dispatcher call each. Passing no codes
        // does nothing, a repeated code runs its check again, and a null element makes the string
        // switch throw NullPointerException.
        for (String code : permissionCode) {
            // A string that matches none of the four constants has no case and is skipped without
            // any callback.
            switch (code) {
                case CHECK_PERMISSION_CAMERA:
                    // If the camera permission is already held, hasPermission runs synchronously
                    // inside this loop, before any later code is checked. Otherwise the outcome
                    // arrives later through onRequestPermissionsResult.
                    BasePermissionActivityPermissionsDispatcher.needsPermissionForCameraWithPermissionCheck(this);
                    break;
                case CHECK_PERMISSION_LOCATION:
                    BasePermissionActivityPermissionsDispatcher.needsPermissionForLocationWithPermissionCheck(this);
                    break;
                case CHECK_PERMISSION_PHONE:
                    BasePermissionActivityPermissionsDispatcher.needsPermissionForPhoneWithPermissionCheck(this);
                    break;
                case CHECK_PERMISSION_STORAGE:
                    BasePermissionActivityPermissionsDispatcher.needsPermissionForStorageWithPermissionCheck(this);
                    break;
            }
        }
    }

    /**
     * Subclasses that override this must call super, or no grant or refusal ever reaches the hooks
     * below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code and grant results are forwarded; the dispatcher matches codes 0 to
        // 3 and ignores the rest.
        BasePermissionActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * 拥有权限
     *
     * @param permissionCode 权限code
     */
    protected abstract void hasPermission(String permissionCode);

    /**
     * 权限被拒绝
     *
     * @param permissionCode 权限code
     */
    protected abstract void onPermissionDenied(String permissionCode);

    /**
     * 不再询问权限
     *
     * @param permissionCode 权限code
     */
    protected abstract void onNeverAskAgain(String permissionCode);

    //region Camera

    /**
     * 需要的相机权限回调
     */
    @NeedsPermission({Manifest.permission.CAMERA})
    void needsPermissionForCamera() {
        // Reached both when the permission was already held and after the user grants it, so the
        // hook has to work from either path.
        hasPermission(CHECK_PERMISSION_CAMERA);
    }

    /**
     * 需要的相机权限回调，权限拒绝回调
     */
    @OnShowRationale({Manifest.permission.CAMERA})
    void onShowRationaleForCamera(PermissionRequest request) {
        // No explanation is shown. proceed at once re-issues the system request with code 0, so
        // the outcome still lands in the camera result case.
        request.proceed();
    }

    /**
     * 需要的相机权限回调，权限已经拒绝回调
     */
    @OnPermissionDenied({Manifest.permission.CAMERA})
    void onPermissionDeniedForCamera() {
        // Reached after a refusal when the system still reports that a rationale should be shown,
        // meaning the user can be prompted again.
        onPermissionDenied(CHECK_PERMISSION_CAMERA);
    }

    /**
     * 需要的相机权限回调，不再询问回调
     */
    @OnNeverAskAgain({Manifest.permission.CAMERA})
    void onNeverAskAgainForCamera() {
        // Reached after a refusal when shouldShowRequestPermissionRationale reports false for the
        // camera permission.
        onNeverAskAgain(CHECK_PERMISSION_CAMERA);
    }
    //endregion


    //region Location

    /**
     * 需要的地址权限回调
     */
    @NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void needsPermissionForLocation() {
        // Fine and coarse location must both be granted for this to run. Holding only coarse
        // counts as not granted.
        hasPermission(CHECK_PERMISSION_LOCATION);
    }

    /**
     * 需要的地址权限回调，权限拒绝回调
     */
    @OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onShowRationaleForLocation(PermissionRequest request) {
        // Re-issues the request under code 1 without showing any explanation.
        request.proceed();
    }

    /**
     * 需要的地址权限回调，权限已经拒绝回调
     */
    @OnPermissionDenied({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onPermissionDeniedForLocation() {
        // Plain location refusal where a later prompt is still possible.
        onPermissionDenied(CHECK_PERMISSION_LOCATION);
    }

    /**
     * 需要的地址权限回调，不再询问回调
     */
    @OnNeverAskAgain({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
    void onNeverAskAgainForLocation() {
        // Location refusal where the rationale check came back false.
        onNeverAskAgain(CHECK_PERMISSION_LOCATION);
    }
    //endregion


    //region Phone

    /**
     * 需要的手机信息权限回调
     */
    @NeedsPermission({Manifest.permission.READ_PHONE_STATE})
    void needsPermissionForPhone() {
        // Only READ_PHONE_STATE is checked for this group.
        hasPermission(CHECK_PERMISSION_PHONE);
    }

    /**
     * 需要的手机信息权限回调，权限拒绝回调
     */
    @OnShowRationale({Manifest.permission.READ_PHONE_STATE})
    void onShowRationaleForPhone(PermissionRequest request) {
        // Re-issues the request under code 2 at once.
        request.proceed();
    }

    /**
     * 需要的手机信息权限回调，权限已经拒绝回调
     */
    @OnPermissionDenied({Manifest.permission.READ_PHONE_STATE})
    void onPermissionDeniedForPhone() {
        // Plain refusal of the phone-state permission.
        onPermissionDenied(CHECK_PERMISSION_PHONE);
    }

    /**
     * 需要的手机信息权限回调，不再询问回调
     */
    @OnNeverAskAgain({Manifest.permission.READ_PHONE_STATE})
    void onNeverAskAgainForPhone() {
        // Phone-state refusal with the rationale check false.
        onNeverAskAgain(CHECK_PERMISSION_PHONE);
    }
    //endregion


    //region Storage

    /**
     * 需要的内存读写权限回调
     */
    @NeedsPermission({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void needsPermissionForStorage() {
        // Both read and write external storage must be held. A grant of only one counts as denied.
        hasPermission(CHECK_PERMISSION_STORAGE);
    }

    /**
     * 需要的内存读写权限回调，权限拒绝回调
     */
    @OnShowRationale({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onShowRationaleForStorage(PermissionRequest request) {
        // Re-issues the request under code 3 without an explanation step.
        request.proceed();
    }

    /**
     * 需要的内存读写权限回调，权限已经拒绝回调
     */
    @OnPermissionDenied({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onPermissionDeniedForStorage() {
        // Plain refusal of either storage permission.
        onPermissionDenied(CHECK_PERMISSION_STORAGE);
    }

    /**
     * 需要的内存读写权限回调，不再询问回调
     */
    @OnNeverAskAgain({Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onNeverAskAgainForStorage() {
        // Storage refusal with the rationale check false.
        onNeverAskAgain(CHECK_PERMISSION_STORAGE);
    }

    //endregion
}
