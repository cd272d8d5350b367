/*
 * Loads images into an ImageView with Glide and falls back to a resource id. The second function
 * can also resize the view to match the image's aspect ratio once layout is done.
 */
package com.pelvavik.library.le_library.kotlin

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.pelvavik.library.le_library.model.ImageVo

/**
 * Glide图片加载，设置默认图片
 */
fun ImageView.loadFromUrl(context: Context, defaultImageId: Int, url: String?) {
    // A null url only sets the default as the background, so no Glide request is made.
    if (url == null) {
        //没有url，设置默认图片
        this.setBackgroundResource(defaultImageId)
    } else {
        val builder = Glide.with(context.applicationContext)
                .load(url)
        this.scaleType = ImageView.ScaleType.CENTER_CROP
        builder
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .crossFade()
                .centerCrop()
                .error(defaultImageId)
                .placeholder(defaultImageId)
        builder.into(this)
    }
}

/**
 * 加载图片，并按图片宽高比例调整控件高度
 */
fun ImageView?.loadFromUrl(context: Context, defaultImageId: Int, imageVo: ImageVo) {
    if(this == null){
        return
    }
    this.loadFromUrl(context, defaultImageId, imageVo.url)
    // Posting defers the resize until after layout, when measuredWidth is set.
    this.post {
        // If either dimension is zero, resizing is skipped and the view keeps CENTER_CROP from the
        // url load.
        if (imageVo.width != 0 && imageVo.high != 0) {
            val width = this.measuredWidth
            val lp = this.layoutParams
            //重新设置
            lp.width = width
            // Height keeps the image's ratio. For example, a view width of 300 and an image of
            // 600x400 give 300*(400/600)=200.
            lp.height = (width * (imageVo.high.toFloat() / imageVo.width)).toInt()
            //设置显示
            this.layoutParams = lp
            this.scaleType = ImageView.ScaleType.FIT_XY
        }
    }
}
