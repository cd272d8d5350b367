package com.pelvavik.library.le_library.comm.view.banner.view

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.ImageView

/**
 * A full-screen page showing the whole image on black.
 */
open class NetworkFullScreenImageHolderView(placeholder: Int) : NetworkImageHolderView(placeholder) {

    override fun createView(context: Context?): View {
        val view = super.createView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        imageView.setBackgroundColor(Color.BLACK)
        return view
    }
}
