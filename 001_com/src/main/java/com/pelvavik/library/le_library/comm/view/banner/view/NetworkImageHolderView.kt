package com.pelvavik.library.le_library.comm.view.banner.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bigkoo.convenientbanner.holder.Holder
import com.pelvavik.library.le_library.comm.helper.ImageHelper

/**
 * A banner page showing the image at a url, cropped to fill the page.
 */
open class NetworkImageHolderView(private val placeholder: Int) : Holder<String?> {

    protected lateinit var imageView: ImageView

    override fun createView(context: Context?): View {
        imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return imageView
    }

    override fun UpdateUI(context: Context?, position: Int, data: String?) {
        ImageHelper.with(context).load(data, placeholder).centerCrop(imageView.scaleType == ImageView.ScaleType.CENTER_CROP).into(imageView)
    }
}
