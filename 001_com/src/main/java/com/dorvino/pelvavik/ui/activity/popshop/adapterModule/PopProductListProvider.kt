/*
 * Binds a PopStoreModuleVo row of view type 1006 into adapter_pop_product_list_layout. On each
 * bind, convert first makes the row span the full width of a staggered grid. It then passes the
 * product's fields to ProductPriceTypeOperation.initLayout, which fills the holder. A stored cart
 * listener, two VIP flags set from outside, and label-to-tag builders that refill a ViewGroup come
 * with it.
 */
package com.dorvino.pelvavik.ui.activity.popshop.adapterModule

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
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
class PopProductListProvider : BaseItemProvider<PopStoreModuleVo, LeBaseViewHolder>() {

    /**
     * Null until addShoppingCartListener runs; only the most recent listener is kept.
     */
    private var mListener: ShoppingCartListener? = null
    /**
     * Both flags are 0 until setVipType assigns them.
     */
    private var isOpenVip = 0
    private var isOpenLeVip = 0

    /**
     * Callbacks for a product tap and for add-to-cart; the add call passes the ImageView along
     * with the product.
     */
    interface ShoppingCartListener {
        fun onItemClickListener(item: FilterProductVo)
        fun onAddCart(imageView: ImageView, productVo: FilterProductVo)
    }

    fun addShoppingCartListener(listener: ShoppingCartListener) {
        mListener = listener
    }




    override fun convert(helper: LeBaseViewHolder?, data: PopStoreModuleVo?, position: Int) {
        val p = helper?.itemView?.layoutParams
        // Only a StaggeredGridLayoutManager gives these params; under any other layout manager the
        // row is left unchanged.
        if (p is StaggeredGridLayoutManager.LayoutParams) {
            p.isFullSpan = true //适配2列gridview的效果一行只能有一个图片
        }

        // Null data or a null product turns into null arguments below, not an exception.
        val productVo: FilterProductVo? = data?.product

        // Unlike the grid row, this passes awardtag as the tag field.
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
            productVo?.awardtag
        )

    }

    /**
     * 构建营销标签
     */
    private fun buildTags(mOperationLayout: ViewGroup, item: List<String>?) {
        // Calls the full builder with isHaveVipPrice = false, so no label is filtered by length.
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
        // An empty or null list hides the container and returns before the old children are
        // removed.
        if (null == item || item.isEmpty()) {
            mOperationLayout.visibility = View.GONE
            return
        }
        mOperationLayout.visibility = View.VISIBLE

        // 移除原来的view
        if (mOperationLayout.childCount > 0) {
            // Removes tags left by the recycled view's earlier item before new ones are added.
            mOperationLayout.removeAllViews()
        }
        val inflater = LayoutInflater.from(mContext)
        for (lable in item) {
            // 有会员价时只显示不超过两个字的标签，显示不全的标签隐藏
            if (isHaveVipPrice) {
                // With a VIP price, a label is shown only if it has at most 2 characters; longer
                // labels add no view.
                if (lable.length <= 2) {
                    // With a null parent, the XML root's layout params are dropped, and addView
                    // gives the container's default params.
                    val hollowFlashRedTag = inflater.inflate(
                        R.layout.view_hollow_flash_red_tag,
                        null
                    ) as TextView
                    hollowFlashRedTag.text = lable
                    mOperationLayout.addView(hollowFlashRedTag)
                    // Posted so it runs after layout, when TextView.layout is usually set; if it
                    // is still null, the tag keeps its current visibility.
                    hollowFlashRedTag.post {
                        val layout = hollowFlashRedTag.layout
                        if (layout != null) {
                            // Last line index; for one line, lineCount 1 gives index 0.
                            val lines = layout.lineCount - 1
                            val ellipsisCount = layout.getEllipsisCount(lines)
                            // A positive ellipsis count means the text was truncated, so the tag
                            // is hidden.
                            if (ellipsisCount > 0) {
                                hollowFlashRedTag.visibility = View.GONE
                            } else {
                                hollowFlashRedTag.visibility = View.VISIBLE
                            }
                        }
                    }
                }
                // Ends this label's handling so the unfiltered inflate below is not reached in VIP
                // mode.
                continue
            }
            val hollowFlashRedTag =
                inflater.inflate(R.layout.view_hollow_flash_red_tag, null) as TextView
            hollowFlashRedTag.text = lable
            mOperationLayout.addView(hollowFlashRedTag)
        }
    }

    /**
     * The adapter picks this provider for rows whose type is 1006.
     */
    override fun viewType(): Int {
        return 1006
    }

    override fun layout(): Int {
        return R.layout.adapter_pop_product_list_layout
    }


    /**
     * @param isOpenVip 是否开通avip
     * @param isOpenLeVip 是否开通乐VIP
     */
    fun setVipType(isOpenVip: Int, isOpenLeVip: Int) {
        // Stores the flags only; rows already bound keep their current views until they are bound
        // again.
        this.isOpenVip = isOpenVip
        this.isOpenLeVip = isOpenLeVip
    }
}
