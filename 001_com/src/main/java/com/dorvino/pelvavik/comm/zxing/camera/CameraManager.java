package com.dorvino.pelvavik.comm.zxing.camera;

/**
 * The camera of a scan screen, as CaptureInterface.getCameraManager hands it to decoding code.
 * No code calls into it yet (the scan screen, CaptureActivity, drives android.hardware.Camera
 * itself), so it has no members.
 */
public class CameraManager {
}
