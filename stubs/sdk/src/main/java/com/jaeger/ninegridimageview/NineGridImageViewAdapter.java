// Stand-in for NineGridImageView 1.1 (com.jaeger.ninegridimageview): makes, fills and handles taps on the grid's
// image views.
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.widget.ImageView;

import java.util.List;

public abstract class NineGridImageViewAdapter<T> {
    protected void onDisplayImage(Context context, ImageView imageView, T t) {
    }

    /** The grid fills each image through this one; by default it ignores the index. */
    protected void onDisplayImage(Context context, ImageView imageView, T t, int index) {
        onDisplayImage(context, imageView, t);
    }

    protected ImageView generateImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    protected void onItemImageClick(Context context, ImageView imageView, int index, List<T> list) {
        onItemImageClick(context, index, list);
    }

    protected void onItemImageClick(Context context, int index, List<T> list) {
    }

    protected boolean onItemImageLongClick(Context context, ImageView imageView, int index, List<T> list) {
        return false;
    }
}
