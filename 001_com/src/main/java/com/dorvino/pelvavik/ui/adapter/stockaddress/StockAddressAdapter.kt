/*
 * Shows a location picker list with four row kinds: a login prompt, an empty-address prompt, a
 * nearby-shop block and a saved-address block. The address and shop blocks hold no RecyclerView of
 * their own. On each bind they rebuild child views inside a container. Tapping a child turns its
 * address or shop into a LocalInfo and hands it to resultClick. The shop block shows three shops
 * until expanded. The expanded state lives on the StockAddressVo item, so it survives rebinds.
 */
package com.dorvino.pelvavik.ui.adapter.stockaddress

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.dorvino.pelvavik.R
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.view.rclayout.RCImageView
import com.pelvavik.library.le_library.model.AddressVo
import com.pelvavik.library.le_library.model.StockAddressShopVo
import com.pelvavik.library.le_library.model.StockAddressVo
import com.pelvavik.library.le_library.model.response.LocalInfo
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper

/**
 * The three callbacks are supplied by the host; the adapter only invokes them and never changes
 * what it receives.
 */
class StockAddressAdapter(
    /**
     * 去登陆
     */
    var loginClick: (StockAddressVo?) -> Unit,
    /**
     * 添加地址
     */
    var createAddressClick: (StockAddressVo?) -> Unit,
    /**
     * 选中地址或门店
     */
    var resultClick: (LocalInfo) -> Unit,
) :
    BaseMultiItemQuickAdapter<StockAddressVo, BaseViewHolder>(null) {
    /**
     * Each item's type must equal one of these values, because the base adapter picks the layout
     * for a row from the item's type.
     */
    companion object {
        /**
         * 未登录
         */
        const val ITEM_UN_LOGIN = 1001

        /**
         * 地址列表空状态
         */
        const val ITEM_ADDRESS_EMPTY = 1002

        /**
         * 附近门店
         */
        const val ITEM_NEAR_SHOP = 1003

        /**
         * 地址
         */
        const val ITEM_ADDRESS_LIST = 1004
    }

    /**
     * Registers one layout per row type; a type with no registered layout has no view to inflate.
     */
    init {
        addItemType(ITEM_UN_LOGIN, R.layout.adapter_stock_addrsss_un_login)
        addItemType(ITEM_ADDRESS_EMPTY, R.layout.adapter_stock_addrsss_empty)
        addItemType(ITEM_NEAR_SHOP, R.layout.adapter_stock_near_shop)
        addItemType(ITEM_ADDRESS_LIST, R.layout.adapter_stock_address)
    }

    /**
     * Inflates one saved-address row; the check icon is INVISIBLE rather than GONE for non-default
     * addresses, so text stays aligned.
     */
    private fun buildAddressView(addressVo: AddressVo): View? {
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.adapter_stock_address_item, null, false)
        inflate ?: return null
        inflate.findViewById<ImageView>(R.id.iv_is_check).visibility =
            if (addressVo.is_default == 1) View.VISIBLE else View.INVISIBLE
        inflate.findViewById<TextView>(R.id.tv_address).text = addressVo.add_detail
        inflate.findViewById<TextView>(R.id.tv_name).text = addressVo.consignee
        inflate.findViewById<TextView>(R.id.tv_phone).text = addressVo.mobile
        // The LocalInfo carries city, ids, coordinates and detail text; address_id is stored as a
        // string.
        inflate.setOnClickListener {
            val localInfo = LocalInfo()
            localInfo.city = addressVo.city
            localInfo.city_id = addressVo.city_id
            localInfo.address_id = addressVo.address_id.toString()
            localInfo.longitude = addressVo.longitude
            localInfo.latitude = addressVo.latitude
            localInfo.add_detail = addressVo.add_detail
            resultClick.invoke(localInfo)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        return inflate
    }

    /**
     * Inflates one shop row; the distance label is hidden entirely when the shop has no distance
     * text.
     */
    private fun buildShopView(shopVo: StockAddressShopVo): View? {
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.adapter_shop_layout, null, false)
        inflate ?: return null
        inflate.findViewById<TextView>(R.id.tv_shop_name).text = shopVo.shop_name
        inflate.findViewById<TextView>(R.id.tv_shop_address).text = shopVo.address
        inflate.findViewById<TextView>(R.id.tv_shop_distance).run {
            this.text = shopVo.distance_str
            this.visibility = if (TextUtils.isEmpty(shopVo.distance_str)) View.GONE else View.VISIBLE
        }
        // The image path is the shop's url appended to a fixed base; the drawable is shown while
        // the image loads.
        val url = "https://www.shop.example/special/mall/" + shopVo.url
        ImageHelper.with(mContext).load(url, R.drawable.seat_adv288x231).into(inflate.findViewById<RCImageView>(R.id.iv_image))
        inflate.findViewById<ImageView>(R.id.iv_is_check).visibility =
            if (shopVo.is_default == 1) View.VISIBLE else View.INVISIBLE
        // Shop picks set shop_id instead of address_id, map xcoordinate to longitude and
        // ycoordinate to latitude, and leave city unset.
        inflate.setOnClickListener {
            val localInfo = LocalInfo()
            localInfo.shop_id = shopVo.shop_id
            localInfo.add_detail = shopVo.address
            localInfo.city_id = shopVo.city_id
            localInfo.longitude = shopVo.xcoordinate
            localInfo.latitude = shopVo.ycoordinate
            resultClick.invoke(localInfo)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        return inflate
    }


    override fun convert(holder: BaseViewHolder, item: StockAddressVo?) {
        when (holder.itemViewType) {
            ITEM_ADDRESS_LIST -> {
                //地址列表
                val llContentList = holder.getView<LinearLayoutCompat>(R.id.ll_content_list) as ViewGroup
                // Recycled holders keep earlier children, so the container is cleared before
                // refilling; a null item or list leaves it empty.
                llContentList.removeAllViews()
                item?.address_list ?: return
                item.address_list!!.forEach {
                    llContentList.addView(buildAddressView(it))
                }
            }

            ITEM_NEAR_SHOP -> {
                holder.setText(com.dorvino.pelvavik.busmodule.R.id.tv_title, "附近门店（共${item?.shop_list?.size ?: 0}家门店）")
                val list = ArrayList<StockAddressShopVo>()
                // The elvis binds tighter than <=, so a missing list counts as size 0. Example: 5
                // shops, not open, gives the first three; 2 shops always show both.
                if (item?.isOpen == true || item?.shop_list?.size ?: 0 <= 3) {
                    //全展开
                    item?.shop_list?.let { list.addAll(it) }
                } else {
                    //三个
                    for (index in 0..2) {
                        // Indices 0..2 exist here because this branch runs only when the list has
                        // more than three shops.
                        item?.shop_list?.get(index)?.let { list.add(it) }
                    }
                }
                //加载更多
                val tvLoadMore = holder.getView<TextView>(R.id.tv_load_more)
                //设置右边的小图标
                tvLoadMore.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    null, null,
                    if (item?.isOpen != false) {
                        mContext.resources.getDrawable(R.drawable.n_shop_icon_arrow_up_bl)
                    } else {
                        mContext.resources.getDrawable(R.drawable.n_shop_icon_arrow_d_bl)
                    }, null
                )

                // The toggle exists only for lists longer than three, matching the collapse rule
                // above.
                tvLoadMore.visibility =
                    if ((item?.shop_list?.size ?: 0) <= 3) View.GONE else View.VISIBLE
                //显示全部的列表

                tvLoadMore.setOnClickListener {
                    // Flipping isOpen on the item and rebinding the row re-runs this branch with
                    // the new state, which swaps both the list and the arrow.
                    if (item != null) {
                        //点击展开、关闭
                        item.isOpen = !item.isOpen
                    }
                    notifyItemChanged(holder.layoutPosition)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
                //列表内容
                val llContentList = holder.getView<LinearLayoutCompat>(R.id.ll_content_list) as ViewGroup
                llContentList.removeAllViews()
                list.forEach {
                    llContentList.addView(buildShopView(it))
                }
            }

            // This row only forwards taps; its item is passed through unchanged, possibly null.
            ITEM_UN_LOGIN -> {
                holder.getView<View>(R.id.tv_login).setOnClickListener {
                    loginClick.invoke(item)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }

            // The "create address" button forwards the row's item to createAddressClick.
            ITEM_ADDRESS_EMPTY -> {
                holder.getView<View>(R.id.btn_create_address).setOnClickListener {
                    createAddressClick.invoke(item)
                    SensorsDataAutoTrackHelper.trackViewOnClick(it)
                }
            }
        }
    }
}
