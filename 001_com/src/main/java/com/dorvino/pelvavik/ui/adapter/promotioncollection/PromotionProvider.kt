/*
 * Binds one promotion row: the promotion's title and content, a marker icon, and the gift area.
 * Tapping the content opens a search for the promotion. The gift area is hidden when there are no
 * gifts, shows one product card for a single gift, or shows a horizontal list of at most eight
 * gifts; that list's nested adapter gets the row's promotion before its data.
 */
package com.dorvino.pelvavik.ui.adapter.promotioncollection

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.activity.product.GiftListActivity
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity
import com.dorvino.pelvavik.ui.activity.search.SearchActivity
import com.dorvino.pelvavik.ui.fragment.shoppingcart.dialog.PromotionCollectionVo
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.model.ProductBaseVo
import com.pelvavik.library.le_library.model.PromotionInfoVo

import java.util.Formatter

/**
 *  促销信息
 */
class PromotionProvider : BaseItemProvider<PromotionCollectionVo, BaseViewHolder>() {

    override fun layout(): Int {
        return R.layout.provider_product_promotion
    }

    override fun viewType(): Int {
        // View type under which the multi-type adapter picks this provider for promotion rows.
        return 1
    }

    override fun convert(helper: BaseViewHolder?, data: PromotionCollectionVo?, position: Int) {
        // A row without promotionVo returns at once, so the holder's views keep whatever the
        // previous bind set.
        val commProVo = data?.promotionVo ?: return
        // setGone shows the view when the flag is true, so the icon appears only when lowest is 1
        // and is gone otherwise.
        helper?.setGone(R.id.iv_hui_icon, (commProVo.lowest == 1))
        helper?.setText(R.id.tv_promotion_tip, commProVo.title)
        helper?.setText(R.id.tv_promotion_info, commProVo.content)

        val commProInfo = helper?.getView<TextView>(R.id.tv_promotion_info)
        commProInfo?.setOnClickListener {
            // Only nativeSearchType 5 marks the search as presale (passed as 1). A value of 1,
            // null or any other value gives 0, and a null search type is passed on as 1.
            var isPresale = false
            when (data.nativeSearchType) {
                1
                -> isPresale = false
                5
                -> isPresale = true
            }
            SearchActivity.invokeActivity(mContext, commProVo, if (isPresale) 1 else 0, data.nativeSearchType ?: 1, data.nativeShopId)
        }
        // A null gift list and an empty one both hide the gift container and the multi-gift list,
        // and end the bind here.
        if (commProVo.gift_list == null || commProVo.gift_list.isEmpty()) {
            helper?.setGone(R.id.fl_gift_list_layout, false)
            helper?.setGone(R.id.rcv_multiple_gift, false)
            return
        }
        val giftList = commProVo.gift_list
        helper?.setGone(R.id.fl_gift_list_layout, true)
        if (commProVo.gift_list.size == 1) {
            helper?.setGone(R.id.rl_single_product, true)
            helper?.setGone(R.id.rcv_multiple_gift, false)
            val giftInfoVo = commProVo.gift_list[0]
            ImageHelper.with(mContext).load(giftInfoVo.image, R.drawable.seat_goods231x231).into(helper?.getView<ImageView>(R.id.iv_gift_cover))
            helper?.getView<RelativeLayout>(R.id.rl_single_product)?.setOnClickListener {
                // Tapping the card opens the product detail for the sku of the gift captured by
                // this bind.
                ProductDetailActivity.invokeActivity(mContext, giftInfoVo.sku)
            }
            helper?.getView<TextView>(R.id.tv_gift_name)?.text = giftInfoVo.marketing_title
            val tvGiftNum = helper?.getView<TextView>(R.id.tv_gift_num)
            when {
                // A quantity of 0 hides the count. Any other value is shown, so a quantity of 3
                // gives the text x3.
                giftInfoVo.quantity == 0 -> ViewUtil.setViewVisibility(View.GONE, tvGiftNum)
                else -> {
                    tvGiftNum?.text = Formatter().format("x%d", giftInfoVo.quantity).toString()
                    ViewUtil.setViewVisibility(View.VISIBLE, tvGiftNum)
                }
            }
        } else {
            helper?.setGone(R.id.rl_single_product, false)
            helper?.setGone(R.id.rcv_multiple_gift, true)
            val rcvMultipleGift = helper?.getView<RecyclerView>(R.id.rcv_multiple_gift)
            // The adapter and layout manager are created only on the first bind of this holder.
            // Later binds reuse them and only swap the promotion and the data.
            if (rcvMultipleGift?.adapter == null) {
                rcvMultipleGift?.layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                val multipleGiftAdapter = MultipleGiftAdapter()
                rcvMultipleGift?.adapter = multipleGiftAdapter
            }
            // promotionVo is set on every bind, so a recycled holder uses the promotion of the
            // row it is bound to now.
            (rcvMultipleGift?.adapter as MultipleGiftAdapter).promotionVo = commProVo
            (rcvMultipleGift?.adapter as MultipleGiftAdapter).setNewData(if (giftList.size > 8) giftList.subList(0, 8) else giftList)
        }
    }

    /**
     * Lists the gifts of a promotion that has several. Every cell opens the same promotion gift
     * list, not a single product.
     */
    class MultipleGiftAdapter : BaseQuickAdapter<ProductBaseVo, BaseViewHolder>(R.layout.adapter_multiple_gift) {

        var promotionVo: PromotionInfoVo? = null

        override fun convert(helper: BaseViewHolder, item: ProductBaseVo?) {
            // promotionVo is read at click time, so a cell follows the promotion last assigned to
            // the adapter. While it is null, the tap does nothing.
            helper.itemView.setOnClickListener{
                promotionVo?.let { GiftListActivity.jump(mContext, it) }
            }
            val ivGiftCover = helper.getView<ImageView>(R.id.riv_gift_cover)
            ImageHelper.with(mContext).load(item?.image, R.drawable.seat_goods231x231).into(ivGiftCover)
            helper.getView<TextView>(R.id.tv_gift_name)?.text = item?.marketing_title
            helper.getView<TextView>(R.id.tv_gift_quantity)?.visibility = View.GONE
        }

    }
}
