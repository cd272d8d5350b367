/*
 * Supplies the banner library with one page per String item. createView builds a centre-cropped
 * ImageView, and UpdateUI loads the data into it through ImageHelper with a bundled drawable.
 * createView must run before UpdateUI because imageView is lateinit.
 */
package com.pelvavik.library.le_library.comm.view.banner.view

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.bigkoo.convenientbanner.holder.Holder
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import library.liuyh.com.lelibrary.R

class BannerImageHolder:Holder<String> {

    private lateinit var imageView: ImageView

    override fun createView(context: Context?): View {
        imageView = ImageView(context)
        imageView.scaleType =ImageView.ScaleType.CENTER_CROP
        return imageView
    }

    override fun UpdateUI(context: Context?, position: Int, data: String?) {
        ImageHelper.with(context)
                .load(data, R.drawable.seat_adv1080x316)
                .centerCrop(true)
                .into(imageView)
    }
}
