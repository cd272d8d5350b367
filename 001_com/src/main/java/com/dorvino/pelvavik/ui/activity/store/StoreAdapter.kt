/*
 * Binds a sectioned shop list. Header rows show a section name, and content rows show one shop's
 * name, address, distance and image. Content rows accept two shop shapes, QrShopVo and
 * GetShopAddressResponse.ShopVo, and draw both into the same layout. Any other payload leaves the
 * reused row as it was last drawn. The adapter is created with no data.
 */
package com.dorvino.pelvavik.ui.activity.store

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.model.response.GetShopAddressResponse
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.model.QrShopVo

/**
 * 门店列表样式适配器
 */
class StoreAdapter : BaseSectionQuickAdapter<StoreSectionVo, BaseViewHolder>(R.layout.adapter_capture_shop_item2, R.layout.adapter_public_section_item, null) {

    override fun convert(helper: BaseViewHolder, item: StoreSectionVo?) {
        val t = item?.t
        // QrShopVo carries ready-made distance text, which is shown as is and hidden when null or
        // empty.
        if (t is QrShopVo) {
            helper.setText(R.id.tv_shop_name, t.shop_name)
            helper.setText(R.id.tv_shop_address, t.address)
            val shopDistance = helper.getView<TextView>(R.id.tv_shop_distance)
            shopDistance.text = t.distance_str
            shopDistance.visibility = if (!t.distance_str.isNullOrEmpty()) View.VISIBLE else View.GONE
            // The shop's url is appended to a fixed mall base address to form the image address.
            val url = "https://www.mall.example/special/mall/" + t.url
            ImageHelper.with(mContext).load(url, R.drawable.seat_adv288x231).into(helper.getView<ImageView>(R.id.iv_image))
        } else if (t is GetShopAddressResponse.ShopVo) {
            helper.setText(R.id.tv_shop_name, t.shop_name)
            helper.setText(R.id.tv_shop_address, t.address)
            val shopDistance = helper.getView<TextView>(R.id.tv_shop_distance)
            // ShopVo's raw distance gets a KM suffix. Visibility is decided from the raw value,
            // not from the suffixed text.
            shopDistance.text = t.distance + "KM"
            shopDistance.visibility = if (!t.distance.isNullOrEmpty()) View.VISIBLE else View.GONE
            val url = "https://www.mall.example/special/mall/" + t.url
            ImageHelper.with(mContext).load(url, R.drawable.seat_adv288x231).into(helper.getView<ImageView>(R.id.iv_image))
        }
    }

    override fun convertHead(helper: BaseViewHolder?, item: StoreSectionVo?) {
        // Header text comes from header.toString(), so a null item or header shows as the text
        // null.
        helper?.setText(R.id.tv_section_name, item?.header.toString())
    }

}
