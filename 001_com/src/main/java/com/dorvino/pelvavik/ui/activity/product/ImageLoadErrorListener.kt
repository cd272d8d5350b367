/*
 * Hides the given image view when ImageHelper reports a load failure; a successful load changes
 * nothing, so the view keeps its current visibility.
 */
package com.dorvino.pelvavik.ui.activity.product

import android.view.View
import android.widget.ImageView
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.pelvavik.library.le_library.comm.helper.ImageHelper

class ImageLoadErrorListener(private val htOriginImageView: ImageView) : ImageHelper.ImageLoaderListener {

    override fun onLoadError() {
        ViewUtil.setViewVisibility(View.GONE, htOriginImageView)
    }

    override fun onLoadOk() {

    }
}
