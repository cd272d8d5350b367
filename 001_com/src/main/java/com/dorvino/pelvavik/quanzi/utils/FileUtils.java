package com.dorvino.pelvavik.quanzi.utils;

import android.content.Context;

/** The app's folders for the community's pictures. */
public class FileUtils {
    private static FileUtils inst;

    public static FileUtils getInst(Context context) {
        if (inst == null) inst = new FileUtils();
        return inst;
    }

    public String getCacheDir(Context context) {
        return context.getCacheDir().getAbsolutePath();
    }
}
