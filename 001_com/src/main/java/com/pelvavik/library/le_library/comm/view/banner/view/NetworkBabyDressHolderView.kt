package com.pelvavik.library.le_library.comm.view.banner.view

import android.content.Context
import android.view.View
import android.widget.ImageView

/**
 * A page of the baby-dress pictures (bundled drawables), shown whole.
 */
class NetworkBabyDressHolderView(placeholder: Int) : NetworkImageHolderView(placeholder) {

    override fun createView(context: Context?): View {
        val view = super.createView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        return view
    }
}
