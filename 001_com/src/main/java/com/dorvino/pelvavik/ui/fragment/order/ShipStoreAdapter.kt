/*
 * Binds each ShopInfoVo row of the pickup store list to its name, distance, address, phone and
 * pickup hours.
 */
package com.dorvino.pelvavik.ui.fragment.order

import android.widget.TextView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.model.ShopInfoVo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ShipStoreAdapter(data: MutableList<ShopInfoVo>) : BaseQuickAdapter<ShopInfoVo, BaseViewHolder>(R.layout.adapter_ship_store_item, data) {

    override fun convert(holder: BaseViewHolder, item: ShopInfoVo?) {
        item?: return
        holder.apply {
            getView<TextView>(R.id.tv_shop_name).text =  item.shop_name
            getView<TextView>(R.id.tv_distance_str).text= item.distance_str
            getView<TextView>(R.id.tv_shop_address).text =  item.shop_address

            // Phone and hours get fixed labels (contact phone, pickup time) joined by string
            // concatenation, so a null field shows as "null" after its label.
            getView<TextView>(R.id.tv_shop_mobile).text =  "联系电话:  "+ item.shop_mobile

            getView<TextView>(R.id.tv_work_time).text =  "取货时间:  "+ item.work_time
        }


    }
}
