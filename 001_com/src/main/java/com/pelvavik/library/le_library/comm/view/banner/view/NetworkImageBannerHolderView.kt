package com.pelvavik.library.le_library.comm.view.banner.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bigkoo.convenientbanner.holder.Holder
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.model.ImageVo

/**
 * A banner page showing an ad image (an ImageVo or a url). Each page's view carries, under tagId,
 * trackTag followed by its position, for exposure tracking.
 */
class NetworkImageBannerHolderView(private val placeholder: Int, private val tagId: Int, private val trackTag: String?) : Holder<Any?> {

    private lateinit var imageView: ImageView

    override fun createView(context: Context?): View {
        imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        return imageView
    }

    override fun UpdateUI(context: Context?, position: Int, data: Any?) {
        imageView.setTag(tagId, "$trackTag$position")
        val url = (data as? ImageVo)?.url ?: data as? String
        ImageHelper.with(context).load(url, placeholder).centerCrop(true).into(imageView)
    }
}
