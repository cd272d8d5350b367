package com.dorvino.pelvavik.quanzi.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a picture with a crop frame of a given size in its middle; getCropImage gives the part of the picture
 * inside the frame.
 */
public class CropImageView extends View {
    private Drawable drawable;
    private int cropWidth;
    private int cropHeight;

    public CropImageView(Context context) {
        super(context);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawable(Drawable drawable, int cropWidth, int cropHeight) {
        this.drawable = drawable;
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        invalidate();
    }

    /** The picture fitted into the view, and the frame centred on it. */
    private Rect pictureBounds(int width, int height) {
        float scale = Math.max((float) cropWidth / drawable.getIntrinsicWidth(), (float) cropHeight / drawable.getIntrinsicHeight());
        int w = Math.round(drawable.getIntrinsicWidth() * scale), h = Math.round(drawable.getIntrinsicHeight() * scale);
        return new Rect((width - w) / 2, (height - h) / 2, (width + w) / 2, (height + h) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable == null) return;
        drawable.setBounds(pictureBounds(getWidth(), getHeight()));
        drawable.draw(canvas);
    }

    public Bitmap getCropImage() {
        if (drawable == null || cropWidth <= 0 || cropHeight <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(pictureBounds(cropWidth, cropHeight));
        drawable.draw(canvas);
        return bitmap;
    }
}
