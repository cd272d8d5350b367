/*
 * Binds one PopStoreModuleVo row of view type 1002 into adapter_pop_product_layout. convert passes
 * the row's product fields to ProductPriceTypeOperation.initLayout, which fills the view holder.
 * The provider also stores a shopping-cart listener and two VIP flags, both set by callers. The
 * tag builders clear a ViewGroup and refill it with red hollow tag views made from a list of
 * labels.
 */
package com.dorvino.pelvavik.ui.activity.popshop.adapterModule

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.ProductPriceTypeOperation
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.pelvavik.library.le_library.comm.utils.ImageUrlUtils
import com.pelvavik.library.le_library.comm.utils.LeBaseViewHolder
import com.pelvavik.library.le_library.model.FilterProductVo
import com.pelvavik.library.le_library.model.PopStoreModuleVo

/**
 * 这实在2列的gridview 的时候使用
 */
class PopProductGridProvider : BaseItemProvider<PopStoreModuleVo, LeBaseViewHolder>() {

    /**
     * Stays null until addShoppingCartListener is called; a later call replaces the earlier
     * listener.
     */
    private var mListener: ShoppingCartListener? = null
    /**
     * Written only by setVipType; both flags start at 0 before that call.
     */
    private var isOpenVip = 0
    private var isOpenLeVip = 0

    /**
     * Callbacks for tapping a product and for adding it to the cart; the add call passes the
     * ImageView along with the product.
     */
    interface ShoppingCartListener {
        fun onItemClickListener(item: FilterProductVo)
        fun onAddCart(imageView: ImageView, productVo: FilterProductVo)
    }

    fun addShoppingCartListener(listener: ShoppingCartListener) {
        mListener = listener
    }




    /**
     * Every product field is read through a safe call, so a null row or null product sends nulls
     * to initLayout instead of throwing here. The tag argument is award_short_tag.
     */
    override fun convert(helper: LeBaseViewHolder?, data: PopStoreModuleVo?, position: Int) {

        val productVo: FilterProductVo? = data?.product

        ProductPriceTypeOperation.initLayout(
            mContext,
            helper,
            productVo?.long_figure,
            ImageUrlUtils.getImageUrl(productVo?.le_image),
            productVo?.sale_image_url,
            productVo?.title,
            productVo?.price?.toString(),
            productVo?.price_type,
            productVo?.price_type_cn,
            productVo?.prodcutsellamount,
            productVo?.award_short_tag
        )

    }

    /**
     * 构建营销标签
     */
    private fun buildTags(mOperationLayout: ViewGroup, item: List<String>?) {
        // Passes isHaveVipPrice = false, so every label in the list becomes a tag with no length
        // filter.
        buildTags(mOperationLayout, item, false)
    }

    /**
     * 构建营销标签
     */
    private fun buildTags(
        mOperationLayout: ViewGroup,
        item: List<String>?,
        isHaveVipPrice: Boolean
    ) {
        // A null or empty list hides the container and returns early, leaving any old child views
        // in place but not visible.
        if (null == item || item.isEmpty()) {
            mOperationLayout.visibility = View.GONE
            return
        }
        mOperationLayout.visibility = View.VISIBLE

        // 移除原来的view
        if (mOperationLayout.childCount > 0) {
            // Clearing first keeps tags from a recycled row from piling up with the new ones.
            mOperationLayout.removeAllViews()
        }
        val inflater = LayoutInflater.from(mContext)
        for (lable in item) {
            // 有会员价时只显示不超过两个字的标签，显示不全的标签隐藏
            if (isHaveVipPrice) {
                // In VIP-price mode, a label longer than 2 characters is skipped entirely; a
                // 3-character label adds no view.
                if (lable.length <= 2) {
                    // Inflated with a null parent, so the root layout params in the XML are
                    // dropped and addView supplies the container's defaults.
                    val hollowFlashRedTag = inflater.inflate(
                        R.layout.view_hollow_flash_red_tag,
                        null
                    ) as TextView
                    hollowFlashRedTag.text = lable
                    mOperationLayout.addView(hollowFlashRedTag)
                    // Deferred with post so the check runs after the TextView has been measured;
                    // before that, layout can still be null.
                    hollowFlashRedTag.post {
                        val layout = hollowFlashRedTag.layout
                        if (layout != null) {
                            val lines = layout.lineCount - 1
                            val ellipsisCount = layout.getEllipsisCount(lines)
                            // Any ellipsized character means the tag was cut off, so it is hidden
                            // rather than shown in part.
                            if (ellipsisCount > 0) {
                                hollowFlashRedTag.visibility = View.GONE
                            } else {
                                hollowFlashRedTag.visibility = View.VISIBLE
                            }
                        }
                    }
                }
                // Skips the plain inflate below, so VIP mode adds at most one view per label.
                continue
            }
            val hollowFlashRedTag =
                inflater.inflate(R.layout.view_hollow_flash_red_tag, null) as TextView
            hollowFlashRedTag.text = lable
            mOperationLayout.addView(hollowFlashRedTag)
        }
    }

    /**
     * The multi-type adapter uses this value to send rows to this provider, so it must not clash
     * with another registered provider.
     */
    override fun viewType(): Int {
        return 1002
    }

    override fun layout(): Int {
        return R.layout.adapter_pop_product_layout
    }


    /**
     * @param isOpenVip 是否开通avip
     * @param isOpenLeVip 是否开通乐VIP
     */
    fun setVipType(isOpenVip: Int, isOpenLeVip: Int) {
        // Only stores the values; nothing is rebound until the adapter binds rows again.
        this.isOpenVip = isOpenVip
        this.isOpenLeVip = isOpenLeVip
    }
}
