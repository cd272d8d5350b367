/*
 * Wraps Android runtime permission requests for camera, location and storage behind string keys,
 * so subclasses can ask for permissions and get results through three abstract callbacks.
 * checkPermission routes each key to BasePermissionFragmentPermissionsDispatcher. That class
 * checks whether the permission is already held and may ask the system for it. The system result
 * comes back through onRequestPermissionsResult, and the dispatcher then calls one of the
 * annotated methods here. Each of those forwards the matching key to hasPermission,
 * onPermissionDenied or onNeverAskAgain.
 */
package com.dorvino.pelvavik.ui.frame;

import android.Manifest;
import android.support.annotation.NonNull;

import com.pelvavik.library.le_library.ui.BaseFragment;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * The annotated methods below are package-private so that
 * BasePermissionFragmentPermissionsDispatcher, in the same package, can call them.
 */
@RuntimePermissions
public abstract class BasePermissionFragment extends BaseFragment {
	/**
	 * These keys are tags of this class, not Android permission names; the same key is handed back
	 * to the subclass callbacks so it can tell which group a result belongs to.
	 */
	protected static final String CHECK_PERMISSION_CAMERA = "CHECK_PERMISSION_CAMERA";
	protected static final String CHECK_PERMISSION_LOCATION = "CHECK_PERMISSION_LOCATION";
	protected static final String CHECK_PERMISSION_STORAGE = "CHECK_PERMISSION_STORAGE";

	/**
	 * Keys are handled in order and any unknown key is ignored, since the switch has no default.
	 * Passing several keys can start several separate system requests, and each result reaches the
	 * callbacks on its own.
	 */
	protected void checkPermission(String ... permission) {
		for (String s : permission) {
			switch (s) {
				case CHECK_PERMISSION_CAMERA:
					BasePermissionFragmentPermissionsDispatcher.needsPermissionForCameraWithPermissionCheck(this);
					break;
				case CHECK_PERMISSION_LOCATION:
					BasePermissionFragmentPermissionsDispatcher.needsPermissionForLocationWithPermissionCheck(this);
					break;
				case CHECK_PERMISSION_STORAGE:
					BasePermissionFragmentPermissionsDispatcher.needsPermissionForStorageWithPermissionCheck(this);
					break;
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Subclasses that override this must keep calling it, or no system result reaches the
		// dispatcher and no callback fires.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		BasePermissionFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
	}

	/**
	 * Called at once when the permission is already held, or later when the system reports it
	 * granted.
	 */
	@NeedsPermission(Manifest.permission.CAMERA)
	void needsPermissionForCamera() {
		hasPermission(CHECK_PERMISSION_CAMERA);
	}

	@OnShowRationale(Manifest.permission.CAMERA)
	void onShowRationaleForCamera(PermissionRequest perm) {
		// No explanation is shown to the user; the request goes straight back to the system
		// dialog.
		perm.proceed();
	}

	@OnPermissionDenied(Manifest.permission.CAMERA)
	void onPermissionDeniedForCamera() {
		onPermissionDenied(CHECK_PERMISSION_CAMERA);
	}

	@OnNeverAskAgain(Manifest.permission.CAMERA)
	void onNeverAskAgainForCamera() {
		onNeverAskAgain(CHECK_PERMISSION_CAMERA);
	}

	/**
	 * Both location permissions must be granted for this path; holding only one of them counts as
	 * not granted.
	 */
	@NeedsPermission({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
	void needsPermissionForLocation() {
		hasPermission(CHECK_PERMISSION_LOCATION);
	}

	@OnShowRationale({Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION})
	void onShowRationaleForLocation(PermissionRequest perm) {
		perm.proceed();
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
	void onShowRationaleForStorage(PermissionRequest perm) {
		perm.proceed();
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
	 * Subclasses receive one of the CHECK_PERMISSION_* keys in these three callbacks.
	 */
	protected abstract void hasPermission(String permission);

	protected abstract void onPermissionDenied(String permission);

	protected abstract void onNeverAskAgain(String permission);

}
