package com.dorvino.pelvavik.quanzi.imageselector;

import android.app.Activity;
import android.content.Intent;

import com.dorvino.pelvavik.quanzi.ui.TakePhotoActivity;

/**
 * Opens the picture picker (TakePhotoActivity) for the config's request code; its result carries
 * "select_result", the chosen pictures so far plus the picked ones.
 */
public class ImageSelector {
    public static void open(Activity activity, ImageConfig config) {
        Intent intent = new Intent(activity, TakePhotoActivity.class);
        intent.putExtra(TakePhotoActivity.EXTRA_CONFIG, config);
        activity.startActivityForResult(intent, config.getRequestCode());
    }
}
