package com.pelvavik.library.le_library.comm.helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * 圆角图片：半径 dp（默认 4dp），可只圆某些角
 */
public class GlideRoundTransform extends BitmapTransformation {

    public enum CornerType {ALL, TOP, TOP_RIGHT, BOTTOM_RIGHT}

    private final float radius;
    private final CornerType cornerType;

    public GlideRoundTransform(Context context) {
        this(context, 4);
    }

    public GlideRoundTransform(Context context, int dp) {
        this(context, dp, CornerType.ALL);
    }

    public GlideRoundTransform(Context context, int dp, CornerType cornerType) {
        super(context);
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
        this.cornerType = cornerType == null ? CornerType.ALL : cornerType;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
        int w = source.getWidth(), h = source.getHeight();
        Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
        // 不圆的角用方角盖住
        boolean top = cornerType == CornerType.ALL || cornerType == CornerType.TOP;
        boolean topLeft = top, topRight = top || cornerType == CornerType.TOP_RIGHT;
        boolean bottomRight = cornerType == CornerType.ALL || cornerType == CornerType.BOTTOM_RIGHT;
        boolean bottomLeft = cornerType == CornerType.ALL;
        if (!topLeft) canvas.drawRect(0, 0, radius, radius, paint);
        if (!topRight) canvas.drawRect(w - radius, 0, w, radius, paint);
        if (!bottomLeft) canvas.drawRect(0, h - radius, radius, h, paint);
        if (!bottomRight) canvas.drawRect(w - radius, h - radius, w, h, paint);
        return result;
    }

    @Override
    public String getId() {
        return getClass().getName() + radius + cornerType;
    }
}
