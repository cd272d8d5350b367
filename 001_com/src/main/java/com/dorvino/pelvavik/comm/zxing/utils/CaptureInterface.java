/*
 * Lets scanning code reach a screen's handler, camera manager and crop area, and pass each decoded
 * ZXing result back with a bundle.
 */
package com.dorvino.pelvavik.comm.zxing.utils;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;

import com.dorvino.pelvavik.comm.zxing.camera.CameraManager;
import com.google.zxing.Result;

public interface CaptureInterface {
    Handler getHandler();

    void handleDecode(Result result, Bundle bundle);

    CameraManager getCameraManager();

    Rect getCropRect();
}
