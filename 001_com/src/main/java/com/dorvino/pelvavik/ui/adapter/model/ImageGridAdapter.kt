/*
 * Frame adapter over a list of strings. Each cell inflates the image layout and is forced to the
 * height given at construction. A click passes the cell's string to WebViewActivity.pushBusUrl.
 */
package com.dorvino.pelvavik.ui.adapter.model

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.activity.WebViewActivity
import com.dalsaza.libs.core.frame.adapter.BaseFrameAdapter

class ImageGridAdapter constructor(context: Context, var height: Int) : BaseFrameAdapter<String>(context) {

    override fun onViewCreate(position: Int, inflater: LayoutInflater, parent: ViewGroup): View {
        // Inflating with the parent but without attaching gives the view layout params from the
        // parent, so the height assignment below has params to change.
        return inflater.inflate(R.layout.adapter_model_image_multiple_group, parent, false)
    }

    override fun onViewAttach(position: Int, item: String, convertView: View) {
        // height is a var, so a new value only affects cells bound after the change.
        convertView.layoutParams.height = height
        convertView.setOnClickListener {
            WebViewActivity.pushBusUrl(context, item)
        }
    }
}
