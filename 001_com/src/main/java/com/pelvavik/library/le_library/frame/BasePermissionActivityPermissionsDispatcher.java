/*
 * Each group pairs a request code with a permission array. A check method tests the array with
 * hasSelfPermissions, then does one of three things: it calls the activity's granted callback
 * directly, hands the activity a PermissionRequest for the rationale step, or asks the system
 * under the group's code. The result handler picks the group by code, and verifyPermissions on the
 * grant results then chooses between the granted, denied and never-ask-again callbacks. Rationale
 * requests hold the activity weakly and reuse the same code, so their outcomes go through the same
 * switch. The class holds only static constants and no mutable state.
 */
package com.pelvavik.library.le_library.frame;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

/**
 * Turns each group check into a system request and sends results back to the activity. Request
 * codes 0 to 3 must stay unique, because the result switch tells requests apart by code alone.
 */
final class BasePermissionActivityPermissionsDispatcher {
  /**
   * Code 0 is used by both the direct request and the camera rationale request's proceed, and the
   * result switch maps it back to the camera callbacks.
   */
  private static final int REQUEST_NEEDSPERMISSIONFORCAMERA = 0;

  private static final String[] PERMISSION_NEEDSPERMISSIONFORCAMERA = new String[] {"android.permission.CAMERA"};

  private static final int REQUEST_NEEDSPERMISSIONFORLOCATION = 1;

  /**
   * Both entries are required. hasSelfPermissions and verifyPermissions pass only when every
   * listed permission is granted.
   */
  private static final String[] PERMISSION_NEEDSPERMISSIONFORLOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

  private static final int REQUEST_NEEDSPERMISSIONFORPHONE = 2;

  private static final String[] PERMISSION_NEEDSPERMISSIONFORPHONE = new String[] {"android.permission.READ_PHONE_STATE"};

  private static final int REQUEST_NEEDSPERMISSIONFORSTORAGE = 3;

  /**
   * Read and write are requested together in one system dialog under code 3.
   */
  private static final String[] PERMISSION_NEEDSPERMISSIONFORSTORAGE = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Private constructor, since only the static entry points are used.
   */
  private BasePermissionActivityPermissionsDispatcher() {
  }

  static void needsPermissionForCameraWithPermissionCheck(@NonNull BasePermissionActivity target) {
    // The fast path that skips any dialog needs every permission in the array already granted.
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDSPERMISSIONFORCAMERA)) {
      target.needsPermissionForCamera();
    } else {
      // True when the user refused before and the system suggests explaining. The activity's
      // rationale method then decides whether to proceed or cancel.
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPERMISSIONFORCAMERA)) {
        target.onShowRationaleForCamera(new BasePermissionActivityNeedsPermissionForCameraPermissionRequest(target));
      } else {
        // Here the system may answer without a dialog (for example after never-ask-again), and the
        // answer still returns under code 0.
        ActivityCompat.requestPermissions(target, PERMISSION_NEEDSPERMISSIONFORCAMERA, REQUEST_NEEDSPERMISSIONFORCAMERA);
      }
    }
  }

  static void needsPermissionForLocationWithPermissionCheck(@NonNull BasePermissionActivity target) {
    // Coarse granted with fine missing fails this check and goes on to the rationale test or a new
    // request.
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDSPERMISSIONFORLOCATION)) {
      target.needsPermissionForLocation();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPERMISSIONFORLOCATION)) {
        target.onShowRationaleForLocation(new BasePermissionActivityNeedsPermissionForLocationPermissionRequest(target));
      } else {
        // Asks for both location permissions at once under code 1.
        ActivityCompat.requestPermissions(target, PERMISSION_NEEDSPERMISSIONFORLOCATION, REQUEST_NEEDSPERMISSIONFORLOCATION);
      }
    }
  }

  static void needsPermissionForPhoneWithPermissionCheck(@NonNull BasePermissionActivity target) {
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDSPERMISSIONFORPHONE)) {
      target.needsPermissionForPhone();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPERMISSIONFORPHONE)) {
        target.onShowRationaleForPhone(new BasePermissionActivityNeedsPermissionForPhonePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_NEEDSPERMISSIONFORPHONE, REQUEST_NEEDSPERMISSIONFORPHONE);
      }
    }
  }

  static void needsPermissionForStorageWithPermissionCheck(@NonNull BasePermissionActivity target) {
    // Same three-way choice as the other groups, keyed on the storage array.
    if (PermissionUtils.hasSelfPermissions(target, PERMISSION_NEEDSPERMISSIONFORSTORAGE)) {
      target.needsPermissionForStorage();
    } else {
      if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPERMISSIONFORSTORAGE)) {
        target.onShowRationaleForStorage(new BasePermissionActivityNeedsPermissionForStoragePermissionRequest(target));
      } else {
        ActivityCompat.requestPermissions(target, PERMISSION_NEEDSPERMISSIONFORSTORAGE, REQUEST_NEEDSPERMISSIONFORSTORAGE);
      }
    }
  }

  /**
   * grantResults is the array Android gives the activity. If the request was interrupted it is
   * empty, verifyPermissions returns false, and a denial branch runs.
   */
  static void onRequestPermissionsResult(@NonNull BasePermissionActivity target, int requestCode,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDSPERMISSIONFORCAMERA:
      // Every entry must be PERMISSION_GRANTED. For location, results of granted then denied fail
      // here and fall to the denial branch.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.needsPermissionForCamera();
      } else {
        // The rationale check runs after the refusal. False leads to the never-ask-again callback,
        // and true to the plain denial.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPERMISSIONFORCAMERA)) {
          target.onNeverAskAgainForCamera();
        } else {
          target.onPermissionDeniedForCamera();
        }
      }
      // Each case ends in break, so one group's result never triggers another group's callbacks.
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
      case REQUEST_NEEDSPERMISSIONFORPHONE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.needsPermissionForPhone();
      } else {
        if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSION_NEEDSPERMISSIONFORPHONE)) {
          target.onNeverAskAgainForPhone();
        } else {
          target.onPermissionDeniedForPhone();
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
   * Given to onShowRationaleForCamera. It holds the activity only through a WeakReference, so a
   * request kept after the activity is gone does not keep it reachable.
   */
  private static final class BasePermissionActivityNeedsPermissionForCameraPermissionRequest implements PermissionRequest {
    private final WeakReference<BasePermissionActivity> weakTarget;

    private BasePermissionActivityNeedsPermissionForCameraPermissionRequest(BasePermissionActivity target) {
      this.weakTarget = new WeakReference<BasePermissionActivity>(target);
    }

    @Override
    public void proceed() {
      BasePermissionActivity target = weakTarget.get();
      // Once the activity has been collected, proceed does nothing and no request or callback
      // follows.
      if (target == null) return;
      // Uses the same code 0 as the direct path, so the result is handled by the camera case of
      // the switch.
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDSPERMISSIONFORCAMERA, REQUEST_NEEDSPERMISSIONFORCAMERA);
    }

    @Override
    public void cancel() {
      BasePermissionActivity target = weakTarget.get();
      if (target == null) return;
      // cancel skips the system dialog and reports a plain camera denial rather than
      // never-ask-again.
      target.onPermissionDeniedForCamera();
    }
  }

  private static final class BasePermissionActivityNeedsPermissionForLocationPermissionRequest implements PermissionRequest {
    private final WeakReference<BasePermissionActivity> weakTarget;

    private BasePermissionActivityNeedsPermissionForLocationPermissionRequest(
        BasePermissionActivity target) {
      this.weakTarget = new WeakReference<BasePermissionActivity>(target);
    }

    @Override
    public void proceed() {
      BasePermissionActivity target = weakTarget.get();
      if (target == null) return;
      // Requests both location permissions under code 1, matching the location result case.
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDSPERMISSIONFORLOCATION, REQUEST_NEEDSPERMISSIONFORLOCATION);
    }

    @Override
    public void cancel() {
      BasePermissionActivity target = weakTarget.get();
      if (target == null) return;
      // Reports a plain location denial without contacting the system.
      target.onPermissionDeniedForLocation();
    }
  }

  private static final class BasePermissionActivityNeedsPermissionForPhonePermissionRequest implements PermissionRequest {
    private final WeakReference<BasePermissionActivity> weakTarget;

    private BasePermissionActivityNeedsPermissionForPhonePermissionRequest(
        BasePermissionActivity target) {
      this.weakTarget = new WeakReference<BasePermissionActivity>(target);
    }

    @Override
    public void proceed() {
      BasePermissionActivity target = weakTarget.get();
      if (target == null) return;
      // Code 2 routes the result to the phone case of the switch.
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDSPERMISSIONFORPHONE, REQUEST_NEEDSPERMISSIONFORPHONE);
    }

    @Override
    public void cancel() {
      BasePermissionActivity target = weakTarget.get();
      if (target == null) return;
      // Reports a plain phone-state denial with no system request.
      target.onPermissionDeniedForPhone();
    }
  }

  private static final class BasePermissionActivityNeedsPermissionForStoragePermissionRequest implements PermissionRequest {
    private final WeakReference<BasePermissionActivity> weakTarget;

    private BasePermissionActivityNeedsPermissionForStoragePermissionRequest(
        BasePermissionActivity target) {
      this.weakTarget = new WeakReference<BasePermissionActivity>(target);
    }

    @Override
    public void proceed() {
      BasePermissionActivity target = weakTarget.get();
      if (target == null) return;
      // Uses the same code 3 as the direct request, so the result goes through the storage case.
      ActivityCompat.requestPermissions(target, PERMISSION_NEEDSPERMISSIONFORSTORAGE, REQUEST_NEEDSPERMISSIONFORSTORAGE);
    }

    @Override
    public void cancel() {
      BasePermissionActivity target = weakTarget.get();
      if (target == null) return;
      // Reports a plain storage denial. Like the other cancel methods it does nothing if the
      // activity is gone.
      target.onPermissionDeniedForStorage();
    }
  }
}
