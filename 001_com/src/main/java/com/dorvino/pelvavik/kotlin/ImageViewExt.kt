/*
 * Adds a Glide-based image loader to ImageView that falls back to a given drawable resource when
 * there is no URL.
 */
package com.dorvino.pelvavik.kotlin

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.DrawableTypeRequest
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * 加载网络图片
 * @param url:String
 * @param defaultImageId:Int
 */
fun ImageView.loadFromUrl(context: Context,defaultImageId: Int, url: String?) {
    // A null URL skips Glide and sets the fallback as the view's background, which leaves any
    // image already shown in place.
    if(url == null){
        this.setBackgroundResource(defaultImageId)
    }else{
        val dtr: DrawableTypeRequest<String> = Glide.with(context.getApplicationContext()).load(url)
        this.setScaleType(ImageView.ScaleType.CENTER_CROP)
        // Uses the same fallback resource as the placeholder while loading and as the error image.
        dtr.diskCacheStrategy(DiskCacheStrategy.ALL).crossFade().centerCrop().error(defaultImageId).placeholder(defaultImageId).into(this)
    }
}
