package com.dorvino.pelvavik.quanzi.imageselector;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.Serializable;

/** Loads the selector's pictures with Glide. */
public class GlideLoader implements Serializable {
    public void displayImage(Context context, String path, ImageView imageView) {
        Glide.with(context).load(path).centerCrop().into(imageView);
    }
}
