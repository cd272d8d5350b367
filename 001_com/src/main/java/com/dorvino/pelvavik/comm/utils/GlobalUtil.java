/*
 * Builds the download folder path as a pelvavik folder under external storage.
 */
package com.dorvino.pelvavik.comm.utils;

import android.os.Environment;

public class GlobalUtil {
    public static String getDownloaderPath() {
        return Environment.getExternalStorageDirectory() + "/pelvavik/";
    }

}
