/*
 * Decides, for each of three permission groups, whether to run the fragment's granted handler at
 * once, show a rationale, or ask the system. It then maps the system's answer back to the
 * fragment's granted, denied or never-ask-again handler. The request codes and permission arrays
 * are shared between the check methods, the result switch and the PermissionRequest classes.
 * Because of that, the code sent with each request is the one the switch matches later. This class
 * only works when BasePermissionFragment forwards onRequestPermissionsResult to it.
 */
package com.dorvino.pelvavik.ui.frame;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class BasePermissionFragmentPermissionsDispatcher {
  /**
   * These codes tag each system request so the result can be routed. Any other request this
   * fragment sends with 6, 7 or 8 would be routed to the camera, location or storage handlers.
   */
  private static final int REQUEST_NEEDSPERMISSIONFORCAMERA = 6;

  private static final int REQUEST_NEEDSPERMISSIONFORLOCATION = 7;

  private static final int REQUEST_NEEDSPERMISSIONFORSTORAGE = 8;

  private static final String[] PERMISSION_NEEDSPERMISSIONFORCAMERA = new String[] {"android.permission.CAMERA"};

  /**
   * All permissions in an array are checked and requested together as one group.
   */
  private static final String[] PERMISSION_NEEDSPERMISSIONFORLOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

  private static final String[] PERMISSION_NEEDSPERMISSIONFORSTORAGE = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private BasePermissionFragmentPermissionsDispatcher() {
  }

  /**
   * Decides in three steps: if every permission in the group is already held, the granted handler
   * runs. If the system says a rationale should be shown, the fragment gets a PermissionRequest to
   * continue or cancel. Otherwise the system dialog is opened directly.
   */
  static void needsPermissionForCameraWithPermissionCheck(BasePermissionFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_NEEDSPERMISSIONFORCAMERA)) {
      target.needsPermissionForCamera();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPERMISSIONFORCAMERA)) {
      target.onShowRationaleForCamera(new BasePermissionFragmentNeedsPermissionForCameraPermissionRequest(target));
    } else {
      target.requestPermissions(PERMISSION_NEEDSPERMISSIONFORCAMERA, REQUEST_NEEDSPERMISSIONFORCAMERA);
    }
  }

  static void needsPermissionForLocationWithPermissionCheck(BasePermissionFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_NEEDSPERMISSIONFORLOCATION)) {
      target.needsPermissionForLocation();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPERMISSIONFORLOCATION)) {
      target.onShowRationaleForLocation(new BasePermissionFragmentNeedsPermissionForLocationPermissionRequest(target));
    } else {
      target.requestPermissions(PERMISSION_NEEDSPERMISSIONFORLOCATION, REQUEST_NEEDSPERMISSIONFORLOCATION);
    }
  }

  static void needsPermissionForStorageWithPermissionCheck(BasePermissionFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_NEEDSPERMISSIONFORSTORAGE)) {
      target.needsPermissionForStorage();
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPERMISSIONFORSTORAGE)) {
      target.onShowRationaleForStorage(new BasePermissionFragmentNeedsPermissionForStoragePermissionRequest(target));
    } else {
      target.requestPermissions(PERMISSION_NEEDSPERMISSIONFORSTORAGE, REQUEST_NEEDSPERMISSIONFORSTORAGE);
    }
  }

  /**
   * The permissions array is not needed here, because the request code alone identifies the group.
   */
  static void onRequestPermissionsResult(BasePermissionFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDSPERMISSIONFORCAMERA:
      // Succeeds only when every entry in grantResults is granted; for location, a grant of fine
      // but not coarse counts as a denial.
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
      // Results for request codes this class did not send are ignored.
      default:
      break;
    }
  }

  /**
   * Handed to the fragment when a rationale is due. It holds the fragment only weakly, so a
   * request kept after the fragment is gone does not keep it in memory.
   */
  private static final class BasePermissionFragmentNeedsPermissionForCameraPermissionRequest implements PermissionRequest {
    private final WeakReference<BasePermissionFragment> weakTarget;

    private BasePermissionFragmentNeedsPermissionForCameraPermissionRequest(BasePermissionFragment target) {
      this.weakTarget = new WeakReference<BasePermissionFragment>(target);
    }

    @Override
    public void proceed() {
      BasePermissionFragment target = weakTarget.get();
      // If the fragment has already been collected, nothing is requested and no callback fires.
      if (target == null) return;
      // Uses the same code as the direct request, so the result comes back through the camera case
      // of onRequestPermissionsResult.
      target.requestPermissions(PERMISSION_NEEDSPERMISSIONFORCAMERA, REQUEST_NEEDSPERMISSIONFORCAMERA);
    }

    @Override
    public void cancel() {
      BasePermissionFragment target = weakTarget.get();
      if (target == null) return;
      // Cancelling counts as a plain denial, not never-ask-again.
      target.onPermissionDeniedForCamera();
    }
  }

  private static final class BasePermissionFragmentNeedsPermissionForLocationPermissionRequest implements PermissionRequest {
    private final WeakReference<BasePermissionFragment> weakTarget;

    private BasePermissionFragmentNeedsPermissionForLocationPermissionRequest(
        BasePermissionFragment target) {
      this.weakTarget = new WeakReference<BasePermissionFragment>(target);
    }

    @Override
    public void proceed() {
      BasePermissionFragment target = weakTarget.get();
      if (target == null) return;
      // Re-asks with the location code so the result reaches the location case of the result
      // switch.
      target.requestPermissions(PERMISSION_NEEDSPERMISSIONFORLOCATION, REQUEST_NEEDSPERMISSIONFORLOCATION);
    }

    @Override
    public void cancel() {
      BasePermissionFragment target = weakTarget.get();
      if (target == null) return;
      // A cancelled location rationale reaches the subclass as a denial for the location key.
      target.onPermissionDeniedForLocation();
    }
  }

  private static final class BasePermissionFragmentNeedsPermissionForStoragePermissionRequest implements PermissionRequest {
    private final WeakReference<BasePermissionFragment> weakTarget;

    private BasePermissionFragmentNeedsPermissionForStoragePermissionRequest(
        BasePermissionFragment target) {
      this.weakTarget = new WeakReference<BasePermissionFragment>(target);
    }

    @Override
    public void proceed() {
      BasePermissionFragment target = weakTarget.get();
      if (target == null) return;
      // Re-asks with the storage code so the result reaches the storage case of the result switch.
      target.requestPermissions(PERMISSION_NEEDSPERMISSIONFORSTORAGE, REQUEST_NEEDSPERMISSIONFORSTORAGE);
    }

    @Override
    public void cancel() {
      BasePermissionFragment target = weakTarget.get();
      if (target == null) return;
      // A cancelled storage rationale reaches the subclass as a denial for the storage key.
      target.onPermissionDeniedForStorage();
    }
  }
}
