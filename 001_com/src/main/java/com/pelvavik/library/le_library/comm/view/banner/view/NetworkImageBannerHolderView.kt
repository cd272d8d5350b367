package com.pelvavik.library.le_library.comm.view.banner.view

import android.content.Context

/**
 * An ad banner page. Each page's view carries, under tagId, trackTag followed by its position,
 * for exposure tracking.
 */
class NetworkImageBannerHolderView(placeholder: Int, private val tagId: Int, private val trackTag: String?) : NetworkImageHolderView(placeholder) {

    override fun UpdateUI(context: Context?, position: Int, data: Any?) {
        imageView.setTag(tagId, "$trackTag$position")
        super.UpdateUI(context, position, data)
    }
}
