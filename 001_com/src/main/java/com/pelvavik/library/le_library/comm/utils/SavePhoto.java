package com.pelvavik.library.le_library.comm.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 保存图片到相册
 */
public class SavePhoto {
    private final Context context;

    public SavePhoto(Context context) {
        this.context = context;
    }

    public void saveBitmap(Bitmap bitmap) {
        BitmapUtil.INSTANCE.save2Album(context, bitmap);
    }
}
