package com.pelvavik.library.le_library.comm.view.banner.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bigkoo.convenientbanner.holder.Holder

/**
 * A banner page showing a bundled picture (a drawable id), the placeholder when none.
 */
class NetworkBabyDressHolderView(private val placeholder: Int) : Holder<Int?> {

    private lateinit var imageView: ImageView

    override fun createView(context: Context?): View {
        imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        return imageView
    }

    override fun UpdateUI(context: Context?, position: Int, data: Int?) {
        imageView.setImageResource(data ?: placeholder)
    }
}
