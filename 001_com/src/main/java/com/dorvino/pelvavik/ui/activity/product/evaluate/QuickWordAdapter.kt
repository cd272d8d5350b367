/*
 * Lists quick words as tag chips; tapping a chip passes its word, which may be null, to the
 * callback given at construction.
 */
package com.dorvino.pelvavik.ui.activity.product.evaluate

import android.widget.TextView

import com.dorvino.pelvavik.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class QuickWordAdapter(var onWordClickListener: ((word: String?) -> Unit)) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.view_corner_tag_layout) {
    override fun convert(helper: BaseViewHolder, item: String?) {
        helper.getView<TextView>(R.id.tv_word).apply {
            text = item
            // A new listener is set at each bind, so reused views report their current word.
            setOnClickListener {
                onWordClickListener.invoke(item)
            }
        }
    }
}
