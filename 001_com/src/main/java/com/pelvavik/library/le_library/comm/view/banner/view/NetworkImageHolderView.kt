package com.pelvavik.library.le_library.comm.view.banner.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bigkoo.convenientbanner.holder.Holder
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.model.ImageVo

/**
 * A banner page showing one image, cropped to fill the page: a url, an ImageVo's url, or a
 * bundled drawable id; the placeholder shows while it loads.
 */
open class NetworkImageHolderView(private val placeholder: Int) : Holder<Any?> {

    protected lateinit var imageView: ImageView

    override fun createView(context: Context?): View {
        imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return imageView
    }

    override fun UpdateUI(context: Context?, position: Int, data: Any?) {
        if (data is Int) {
            imageView.setImageResource(data)
            return
        }
        val url = (data as? ImageVo)?.url ?: data as? String
        ImageHelper.with(context).load(url, placeholder).centerCrop(imageView.scaleType == ImageView.ScaleType.CENTER_CROP).into(imageView)
    }
}
