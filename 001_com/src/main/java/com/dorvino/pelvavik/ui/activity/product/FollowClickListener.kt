/*
 * After a successful attention call, marks the SKU as not followed and deselects the follow
 * button, so the model and the view agree.
 */
package com.dorvino.pelvavik.ui.activity.product

import android.content.Context
import android.view.View
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.ProductAttentionOperation

internal class FollowClickListener(private val vo: SkuInfoVo, private val activity: ProductPreSellDetailsActivity) : ProductAttentionOperation.LeAttentionListener() {
    override fun onSuccessListener(context: Context, type: Int) {
        vo.is_focus = false
        activity.findViewById<View>(R.id.ib_follow).isSelected = false
    }
}
