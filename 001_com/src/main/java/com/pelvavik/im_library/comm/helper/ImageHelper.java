package com.pelvavik.im_library.comm.helper;

import android.content.Context;

/**
 * 聊天中的图片加载（同应用的图片加载）
 */
public class ImageHelper {
    public static com.pelvavik.library.le_library.comm.helper.ImageHelper with(Context context) {
        return com.pelvavik.library.le_library.comm.helper.ImageHelper.with(context);
    }
}
