package com.dorvino.pelvavik.quanzi.stickercamera.util;

import android.content.Context;

import com.dalsaza.libs.core.comm.utils.DeviceUtil;
import com.dalsaza.libs.core.comm.utils.ViewUtil;

/** Sizes of the picture pages. */
public class DistanceUtil {
    /** Width of a cell of the four-column gallery. */
    public static int getCameraAlbumWidth(Context context) {
        return (DeviceUtil.getWindowWidth(context) - ViewUtil.dip2px(context, 10)) / 4 - ViewUtil.dip2px(context, 4);
    }
}
