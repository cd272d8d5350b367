package com.dorvino.pelvavik.comm.utils;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.View;

/**
 * 灰色模式（如纪念日，设置 index_gray_flag 为 1）：视图以饱和度为 0 的画笔分层绘制，显示为黑白。
 */
public class GrayManager {
    private static GrayManager instance;

    public static synchronized GrayManager getInstance() {
        if (instance == null) instance = new GrayManager();
        return instance;
    }

    public void setLayerGrayType(View view) {
        if (view == null) return;
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        view.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
    }
}
