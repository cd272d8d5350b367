/*
 * Supplies MultipleItemAdapter with a root id, a container id and an item layout for coupon tags,
 * and fills each inflated item with the coupon's condition_tag.
 */
package com.dorvino.pelvavik.ui.activity.product

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.adapter.MultipleItemAdapter
import com.pelvavik.library.le_library.model.ProductCouponVo

class SimpleCouponAdapter(activity: Activity) : MultipleItemAdapter<ProductCouponVo>(activity) {

    override fun inflateRoot(): Int {
        return R.id.ll_promotion_collection
    }

    override fun inflateLayout(): Int {
        return R.id.ll_simple_coupon_list
    }

    override fun inflateItem(): Int {
        return R.layout.layout_product_coupon
    }

    /**
     * The item view is cast directly, so layout_product_coupon must have a TextView as its root or
     * this throws.
     */
    override fun fillData(itemView: View, vo: ProductCouponVo) {
        val tvTag = itemView as TextView
        tvTag.text = vo.condition_tag
    }

}
