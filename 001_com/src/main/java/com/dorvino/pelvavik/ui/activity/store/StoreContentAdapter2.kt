/*
 * Binds a flat product list and hands the whole row layout (image, title, price form, sales count,
 * tags and flash mark) to ProductPriceTypeOperation. Taps on the add button go to the registered
 * OnCartClickListener.
 */
package com.dorvino.pelvavik.ui.activity.store

import android.view.View

import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.ProductPriceTypeOperation
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvavik.library.le_library.comm.utils.ImageUrlUtils
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

class StoreContentAdapter2: BaseQuickAdapter<StoreProductVo, BaseViewHolder>(R.layout.adapter_pop_product_list_layout) {
    private var onCartClickListener: OnCartClickListener? = null

    fun setOnCartClickListener(onCartClickListener: OnCartClickListener) {
        this.onCartClickListener = onCartClickListener
    }

    override fun convert(helper: BaseViewHolder, item: StoreProductVo?) {
        // A null item still binds, with every field passed as null and the flash flag false.
        ProductPriceTypeOperation.initLayout(mContext, helper, item?.long_figure, ImageUrlUtils.getImageUrl(item?.le_image), item?.sale_image_url,
            item?.title, item?.price?.toString(), item?.price_type, item?.price_type_cn, item?.prodcutsellamount, item?.award_short_tag, item != null && item.pelvavik_flash == 1)
        val ivAdd = helper.getView<View>(R.id.iv_add)
        // The add button is made visible on every bind. The product is reported only when the item
        // is non-null, but the tap is tracked either way.
        ivAdd.visibility = View.VISIBLE
        ivAdd.setOnClickListener { view ->
            if (item != null) {
                onCartClickListener?.onCartClick(item)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }
}
