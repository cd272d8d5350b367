/*
 * Binds OrderCommentVo rows to two layouts keyed by item type: 0 for orders awaiting a first or
 * follow-up review, 1 for merchant replies. A row whose payload for its type is null is not bound.
 * Type 0 rows open product detail, the shop home page and the evaluation screen. Type 1 rows show
 * the reply, the user's own review, the shop and the product image. Because rows are recycled,
 * each branch sets or clears the listeners and drawables that the other branch sets.
 */
package com.dorvino.pelvavik.ui.fragment.order.comment.presenter

import android.text.Spannable
import android.text.SpannableString
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.model.OrderCommentVo
import com.dorvino.pelvavik.ui.activity.popshop.PopShopHomeActivity
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity
import com.dorvino.pelvavik.ui.activity.product.ProductEvaluateActivity
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.utils.ImageUrlUtils
import com.pelvavik.library.le_library.comm.view.CenterAlignImageSpan

/**
 * 订单评价列表适配器
 */
class OrderCommentAdapter : BaseMultiItemQuickAdapter<OrderCommentVo, BaseViewHolder>(null) {

    /**
     * These keys must match the item type each row reports.
     */
    init {
        addItemType(0, R.layout.item_order_review_list)
        addItemType(1, R.layout.adapter_order_comment_message)
    }

    override fun convert(helper: BaseViewHolder, item: OrderCommentVo) {
        when (helper.itemViewType) {
            0 -> {
                //待评论+追加评论
                val reviewItemVo = item.orderReviewItemVo ?: return
                // Tapping the whole row opens product detail for the sku.
                helper.itemView.setOnClickListener {
                    ProductDetailActivity.invokeActivity(mContext, reviewItemVo.sku)
                }

                //店铺
                helper.getView<TextView>(R.id.tv_from_store)?.run {
                    // With no shop info, the row shows ext_desc with no icons or click. With shop
                    // info, it shows a shop icon at the start and an arrow at the end, and a click
                    // opens the shop home page using shop_id as text.
                    val storeName = if (reviewItemVo.pop_shop_info == null) {
                        // Clears any click listener left from a recycled row that had a shop.
                        setOnClickListener(null)
                        //无链接【内】
                        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
                        reviewItemVo.ext_desc
                    } else {//有链接
                        setCompoundDrawablesRelativeWithIntrinsicBounds(mContext.resources.getDrawable(R.drawable.store_link_icon_order), null
                                , mContext.resources.getDrawable(R.drawable.n_shop_icon_arrow_r_bl), null)
                        setOnClickListener {
                            PopShopHomeActivity.jump(mContext, reviewItemVo.pop_shop_info?.shop_id.toString())
                        }
                        reviewItemVo.pop_shop_info?.shop_name
                    }
                    setText(storeName)
                }

                //商品图片
                helper.getView<ImageView>(R.id.iv_good_image).apply {
                    ImageHelper.with(mContext).load(ImageUrlUtils.getImageUrl(reviewItemVo.le_image), R.drawable.seat_goods231x231).into(this)
                }

                helper.getView<TextView>(R.id.tv_product_name).let {
                    if (reviewItemVo.pop_shop_info == null) {//自营
                        // Self-run items get a one-character prefix, and the span over index 0 to
                        // 1 draws a badge image in its place. For example, the title Tea becomes
                        // that character, a space and Tea, with the badge covering the first
                        // character.
                        val layerName = SpannableString("自 ${reviewItemVo.marketing_title}")
                        layerName.setSpan(CenterAlignImageSpan(mContext, R.drawable.search_list_dealer), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                        it.text = layerName
                    } else {
                        it.text = reviewItemVo.marketing_title
                    }
                }

                //评论
                val commentBtn = helper.getView<Button>(R.id.btn_order_comment)
                // The check is == true, so a null isAddComment is treated as a first review.
                commentBtn.text = if (item.isAddComment == true) "追加评论" else "评价晒单"
                commentBtn.setOnClickListener {
                    with(reviewItemVo) {
                        // Passes the order, product, title, image URL and sku to the evaluation
                        // screen, using the same null-as-false rule for follow-up mode.
                        ProductEvaluateActivity.invokeActivity(mContext, product_scource, review_status, item.isAddComment == true, order_id
                                , product_id, marketing_title, ImageUrlUtils.getImageUrl(reviewItemVo.le_image), sku)
                    }
                }
            }
            1 -> {
                //商家留言
                val commentMessageVo = item.commentMessageVo ?: return
                helper.setText(R.id.tv_business_comment, commentMessageVo.return_desc)
                // The user's own review text follows a fixed label prefix.
                helper.setText(R.id.tv_comment, "我的评价：${commentMessageVo.rev_text}")
                helper.getView<TextView>(R.id.tv_from_store)?.run {
                    // With no shop, the left icon loads an empty URL with the store-link drawable
                    // as placeholder, the label is fixed text, and the click is cleared.
                    val storeName = if (commentMessageVo.pop_shop_info == null) {
                        setOnClickListener(null)
                        ImageHelper.with(mContext).load("", R.drawable.store_link_icon_order).into(helper.getView(R.id.iv_left_icon))
                        "禾悦客服"
                    } else {//有链接
                        // The shop picture loads with the store-link drawable as placeholder.
                        ImageHelper.with(mContext).load(commentMessageVo.pop_shop_info!!.shop_picture_img, R.drawable.store_link_icon_order).into(helper.getView(R.id.iv_left_icon))
                        setOnClickListener {
                            with(commentMessageVo) {
                                PopShopHomeActivity.jump(mContext, pop_shop_info?.shop_id.toString())
                            }
                        }
                        commentMessageVo.pop_shop_info?.shop_name
                    }
                    setText(storeName)
                }

                //商品
                val productImage = helper.getView<ImageView>(R.id.riv_product_cover)
                // The product cover is loaded from main_img.
                ImageHelper.with(mContext).load(commentMessageVo.main_img, 0).into(productImage)

            }
        }
    }
}
