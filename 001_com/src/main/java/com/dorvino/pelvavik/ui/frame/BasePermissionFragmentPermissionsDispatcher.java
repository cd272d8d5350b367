package com.dorvino.pelvavik.ui.frame;

import java.lang.ref.WeakReference;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class BasePermissionFragmentPermissionsDispatcher {
  /**
   * Request codes come back through onRequestPermissionsResult and pick the branch there, so each
   * code must stay unique among this fragment's requests.
   */
  private static final int REQUEST_NEEDSPERMISSIONFORCAMERA = 6;

  private static final int REQUEST_NEEDSPERMISSIONFORLOCATION = 7;

  private static final int REQUEST_NEEDSPERMISSIONFORSTORAGE = 8;

  private static final int REQUEST_ONNEVERASKAGAINFORSTORAGE = 9;

  private static final int REQUEST_ONPERMISSIONDENIEDFORSTORAGE = 10;

  private static final int REQUEST_ONSHOWRATIONALEFORSTORAGE = 11;

  private static final String[] PERMISSION_NEEDSPERMISSIONFORCAMERA = new String[] {"android.permission.CAMERA"};

  private static final String[] PERMISSION_NEEDSPERMISSIONFORLOCATION = new String[] {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};

  private static final String[] PERMISSION_NEEDSPERMISSIONFORSTORAGE = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final String[] PERMISSION_ONNEVERASKAGAINFORSTORAGE = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final String[] PERMISSION_ONPERMISSIONDENIEDFORSTORAGE = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  private static final String[] PERMISSION_ONSHOWRATIONALEFORSTORAGE = new String[] {"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

  /**
   * Holds the request waiting on code 11 between requestPermissions and its result. It is a single
   * static slot, so a second request overwrites the first.
   */
  private static GrantableRequest PENDING_ONSHOWRATIONALEFORSTORAGE;

  private BasePermissionFragmentPermissionsDispatcher() {
  }

  /**
   * If permission is already granted, the action runs at once. If a rationale is due, it is handed
   * to the fragment. Otherwise the system dialog is opened.
   */
  static void needsPermissionForCameraWithPermissionCheck(BasePermissionFragment target) {
    // Uses the host activity, so this must be called while the fragment is attached.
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

  /**
   * For storage, no rationale is checked: the dialog opens whenever either permission is missing.
   */
  static void needsPermissionForStorageWithPermissionCheck(BasePermissionFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_NEEDSPERMISSIONFORSTORAGE)) {
      target.needsPermissionForStorage();
    } else {
      target.requestPermissions(PERMISSION_NEEDSPERMISSIONFORSTORAGE, REQUEST_NEEDSPERMISSIONFORSTORAGE);
    }
  }

  static void onShowRationaleForStorageWithPermissionCheck(BasePermissionFragment target,
      PermissionRequest request) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_ONSHOWRATIONALEFORSTORAGE)) {
      target.onShowRationaleForStorage(request);
    } else {
      // Stored before the request so the result handler can call grant on it when code 11 returns.
      PENDING_ONSHOWRATIONALEFORSTORAGE = new BasePermissionFragmentOnShowRationaleForStoragePermissionRequest(target, request);
      target.requestPermissions(PERMISSION_ONSHOWRATIONALEFORSTORAGE, REQUEST_ONSHOWRATIONALEFORSTORAGE);
    }
  }

  static void onPermissionDeniedForStorageWithPermissionCheck(BasePermissionFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_ONPERMISSIONDENIEDFORSTORAGE)) {
      target.onPermissionDeniedForStorage();
    } else {
      target.requestPermissions(PERMISSION_ONPERMISSIONDENIEDFORSTORAGE, REQUEST_ONPERMISSIONDENIEDFORSTORAGE);
    }
  }

  static void onNeverAskAgainForStorageWithPermissionCheck(BasePermissionFragment target) {
    if (PermissionUtils.hasSelfPermissions(target.getActivity(), PERMISSION_ONNEVERASKAGAINFORSTORAGE)) {
      target.onNeverAskAgainForStorage();
    } else {
      target.requestPermissions(PERMISSION_ONNEVERASKAGAINFORSTORAGE, REQUEST_ONNEVERASKAGAINFORSTORAGE);
    }
  }

  /**
   * Codes this fragment did not issue fall through to default and are ignored.
   */
  static void onRequestPermissionsResult(BasePermissionFragment target, int requestCode,
      int[] grantResults) {
    switch (requestCode) {
      case REQUEST_NEEDSPERMISSIONFORCAMERA:
      // verifyPermissions needs every entry granted. An empty array, which the system sends when a
      // request is cancelled, counts as not granted.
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
      // When storage is denied, no callback runs, so the fragment is not told about the denial.
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.needsPermissionForStorage();
      }
      break;
      case REQUEST_ONNEVERASKAGAINFORSTORAGE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.onNeverAskAgainForStorage();
      }
      break;
      case REQUEST_ONPERMISSIONDENIEDFORSTORAGE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        target.onPermissionDeniedForStorage();
      }
      break;
      case REQUEST_ONSHOWRATIONALEFORSTORAGE:
      if (PermissionUtils.verifyPermissions(grantResults)) {
        // The slot may be empty, for example after the process was recreated and the static state
        // was lost.
        if (PENDING_ONSHOWRATIONALEFORSTORAGE != null) {
          PENDING_ONSHOWRATIONALEFORSTORAGE.grant();
        }
      }
      // Cleared whether or not access was granted, so a later result cannot reuse a stale request.
      PENDING_ONSHOWRATIONALEFORSTORAGE = null;
      break;
      default:
      break;
    }
  }

  /**
   * Passed to the rationale handler. proceed opens the dialog and cancel reports a denial.
   */
  private static final class BasePermissionFragmentNeedsPermissionForCameraPermissionRequest implements PermissionRequest {
    /**
     * A weak reference keeps a pending request from holding a destroyed fragment alive. If the
     * fragment was collected, both calls do nothing.
     */
    private final WeakReference<BasePermissionFragment> weakTarget;

    private BasePermissionFragmentNeedsPermissionForCameraPermissionRequest(BasePermissionFragment target) {
      this.weakTarget = new WeakReference<BasePermissionFragment>(target);
    }

    @Override
    public void proceed() {
      BasePermissionFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_NEEDSPERMISSIONFORCAMERA, REQUEST_NEEDSPERMISSIONFORCAMERA);
    }

    @Override
    public void cancel() {
      BasePermissionFragment target = weakTarget.get();
      if (target == null) return;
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
      target.requestPermissions(PERMISSION_NEEDSPERMISSIONFORLOCATION, REQUEST_NEEDSPERMISSIONFORLOCATION);
    }

    @Override
    public void cancel() {
      BasePermissionFragment target = weakTarget.get();
      if (target == null) return;
      target.onPermissionDeniedForLocation();
    }
  }

  /**
   * Wraps the original request so that grant can pass it back to the fragment after the permission
   * result arrives.
   */
  private static final class BasePermissionFragmentOnShowRationaleForStoragePermissionRequest implements GrantableRequest {
    private final WeakReference<BasePermissionFragment> weakTarget;

    private final PermissionRequest request;

    private BasePermissionFragmentOnShowRationaleForStoragePermissionRequest(
        BasePermissionFragment target, PermissionRequest request) {
      this.weakTarget = new WeakReference<BasePermissionFragment>(target);
      this.request = request;
    }

    @Override
    public void proceed() {
      BasePermissionFragment target = weakTarget.get();
      if (target == null) return;
      target.requestPermissions(PERMISSION_ONSHOWRATIONALEFORSTORAGE, REQUEST_ONSHOWRATIONALEFORSTORAGE);
    }

    /**
     * Does nothing, so cancelling never reaches the fragment.
     */
    @Override
    public void cancel() {
    }

    @Override
    public void grant() {
      BasePermissionFragment target = weakTarget.get();
      if (target == null) return;
      target.onShowRationaleForStorage(request);
    }
  }
}
