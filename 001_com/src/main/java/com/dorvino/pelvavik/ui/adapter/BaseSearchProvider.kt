/*
 * Binds one product from the search results into a list row, and leaves the row's text tags to
 * each subclass through getTagList. convert first hands the image, title, price, sales count and
 * the subclass tags to ProductPriceTypeOperation.initLayout. It then hides every label icon and
 * shows the ones the item's product_tags ask for. Next it sets the store name row, video icon,
 * add-to-cart button and presale or store stock mark, plus a stock status text when searchType is
 * 1. searchType and the cart listener are set from outside and are read on every bind.
 */
package com.dorvino.pelvavik.ui.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.helper.StockHelper
import com.dorvino.pelvavik.comm.operation.ProductPriceTypeOperation
import com.dorvino.pelvavik.ui.activity.popshop.PopShopHomeActivity
import com.dorvino.pelvavik.ui.activity.product.ProductSearchActivity
import com.dorvino.pelvavik.ui.fragment.search.SearchResultFragment
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.pelvavik.library.le_library.comm.utils.ImageUrlUtils
import com.pelvavik.library.le_library.model.FilterProductVo

/**
 * 搜索结果商品项的公共展示，标签由子类提供。
 */
abstract class BaseSearchProvider : BaseItemProvider<FilterProductVo, BaseViewHolder>() {

    /**
     * Only the value 1 turns on the stock status text in convert; any other value hides it.
     */
    private var searchType = 0

    //搜索页列表中加入购物车
    var onAddShoppingCardListener: SearchResultFragment.OnAddShoppingCardListener? = null

    var isStaggeredLayout = false
        set(value) {
            field = value
        }

    var isOpenVip = 0

    var isOpenLeVip = 0

    private var isFromChat = false

    /**
     * Sets isFromChat when the host activity's intent holds BUNDLE_STATUS_SELECT under
     * BUNDLE_PRODUCT_STATUS; a missing extra reads as 0 and leaves the flag false.
     */
    init {
        if ((this.mContext as Activity?)?.intent?.getIntExtra(ProductSearchActivity.BUNDLE_PRODUCT_STATUS, 0) == ProductSearchActivity.BUNDLE_STATUS_SELECT) {
            isFromChat = true
        }
    }

    open fun setSearchType(searchType: Int) {
        this.searchType = searchType
    }

    fun setVipType(isOpenVip: Int, isOpenLeVip: Int) {
        this.isOpenVip = isOpenVip
        this.isOpenLeVip = isOpenLeVip
    }

    /**
     * Rows are recycled, so each optional view here is either hidden first or set in both
     * branches; if one step were left out, a label from an earlier product could show on this row.
     */
    override fun convert(helper: BaseViewHolder, item: FilterProductVo?, position: Int) {
        ProductPriceTypeOperation.initLayout(mContext, helper, item?.long_figure, ImageUrlUtils.getImageUrl(item?.le_image),
            item?.sale_image_url, item?.title, item?.price?.toString(), item?.price_type, item?.price_type_cn,
            item?.prodcutsellamount, getTagList(item)
        )
        val llLabels = helper.getView<View>(R.id.ll_labels_layout)
        val bizLabel = helper.getView<ImageView>(R.id.iv_label_ziying)
        if (bizLabel.visibility != View.GONE) {
            bizLabel.visibility = View.GONE
        }
        val overseas = helper.getView<ImageView>(R.id.iv_label_sea)
        if (overseas.visibility != View.GONE) {
            overseas.visibility = View.GONE
        }
        val seckill = helper.getView<ImageView>(R.id.iv_label_lightning)
        if (seckill.visibility != View.GONE) {
            seckill.visibility = View.GONE
        }
        val mark = helper.getView<ImageView>(R.id.iv_label_store)
        if (mark.visibility != View.GONE) {
            mark.visibility = View.GONE
        }

        val iconMember = helper.getView<ImageView>(R.id.tv_partners_label)
        if (iconMember.visibility != View.GONE) {
            iconMember.visibility = View.GONE
        }

        // Through the view holder's setGone, the cyclic buy icon shows only when is_cycle_buy is 1
        // and is gone otherwise, including for a null item.
        helper.setGone(R.id.iv_icon_suixin,item?.is_cycle_buy == 1)

        // Tags 1 to 4 each turn on one of the icons hidden above. Other values leave them hidden,
        // and a duplicate tag just sets the same icon again.
        item?.product_tags?.forEach {
            when (it.toInt()) {
                1 -> {
                    bizLabel.visibility = View.VISIBLE
                }
                2 -> {
                    overseas.visibility = View.VISIBLE
                }
                3 -> {
                    seckill.visibility = View.VISIBLE
                }
                4 -> {
                    mark.visibility = View.VISIBLE
                }
            }
        }

        val tvAlwaysBuy = helper.getView<TextView>(R.id.always_buy)
        if (item?.regular_status == 1) {
            // 长期购商品显示标记
            tvAlwaysBuy.visibility = View.VISIBLE
        } else {
            tvAlwaysBuy.visibility = View.GONE
        }

        // True when any tag is 1, 3 or 4. Tag 2 does not count, so with tags [2] and
        // regular_status 0 the overseas icon is set visible but the label bar around it stays
        // gone.
        val labelVisible = item?.product_tags?.find {
            it.toInt() == 1 || it.toInt() == 3 || it.toInt() == 4
        } != null


        if (labelVisible || tvAlwaysBuy.visibility == View.VISIBLE) {
            //有自营、闪购、门店标签或长期购标记时显示标签栏
            if (llLabels.visibility == View.GONE) {
                llLabels.visibility = View.VISIBLE
            }
        } else if (llLabels.visibility == View.VISIBLE) {
            llLabels.visibility = View.GONE
        }

        helper.getView<TextView>(R.id.tv_store_name).text = item?.pop_shop_name
        val llStoreName = helper.getView<LinearLayout>(R.id.ll_store_name)
        // The store row and its click through to the shop page appear only for a pop item whose
        // js_product_type is 0; a missing pop_shop_id is sent as an empty string.
        if (item?.is_pop == 1 && item.js_product_type == 0) {
            llStoreName.visibility = View.VISIBLE
            llStoreName.setOnClickListener {
                // 跳转至店铺详情
                val shopId = item.pop_shop_id ?: ""
                PopShopHomeActivity.jump(mContext, shopId)
            }
        } else {
            llStoreName.visibility = View.GONE
        }
        // Only a video value of exactly 0 hides the icon, so a null item or a null video field
        // shows it.
        ViewUtil.setViewVisibility(if (item?.video == 0) View.GONE else View.VISIBLE, helper.getView<ImageView>(R.id.iv_video))
        val iv_shopping: ImageView = helper.getView(R.id.iv_shopping_cart)
        val itemProductImage = helper.getView<ImageView>(R.id.iv_product_image) //用作于商品飞入购物车动画
        // The cart button shows only while a listener is set. Its click passes the product image
        // view, used for the fly-in animation, along with the item's sku, id and multi_sku.
        if (onAddShoppingCardListener == null) {
            ViewUtil.setViewVisibility(View.GONE, iv_shopping)
        } else {
            ViewUtil.setViewVisibility(View.VISIBLE, iv_shopping)
            iv_shopping.setOnClickListener {
                if (item != null) {
                    onAddShoppingCardListener?.onAddShoppingCard(item.sku, itemProductImage, item.id, item.multi_sku, item)
                }
            }
        }
        val tvStockStatus = helper.getView<TextView>(R.id.tv_stock_mark)
        // Presale wins over store stock. An item with sale_price_all_type 4 and is_only_shop 1
        // shows the accent presale tag, and the gray store tag appears only when neither presale
        // condition holds.
        if (item?.sale_price_all_type == 4 || item?.is_pre_sell == 1) {
            tvStockStatus.visibility = View.VISIBLE
            tvStockStatus.background = ContextCompat.getDrawable(mContext, R.drawable.shape_search_tag_accent)
            tvStockStatus.text = "预售"
        } else {
            if (item?.is_only_shop == 1) {
                tvStockStatus.visibility = View.VISIBLE
                tvStockStatus.background = ContextCompat.getDrawable(mContext, R.drawable.shape_search_tag_gray)
                tvStockStatus.text = "门店有货"
            } else {
                tvStockStatus.visibility = View.GONE
            }
        }

        val tv_search_stock = helper.getView<TextView>(R.id.tv_stock_status_icon)
        // With searchType 1, StockHelper.verifyStock gets the sale and shop quantities, with null
        // counted as 0. Result 1 shows the logistics text, 2 shows the store text and any other
        // result hides it.
        if (searchType == 1) {
            when (StockHelper.verifyStock(item?.sale_quantity ?: 0, item?.shop_quantity ?: 0)) {
                1 -> {
                    ViewUtil.setViewVisibility(View.VISIBLE, tv_search_stock)
                    tv_search_stock.text = "物流有货"
                }
                2 -> {
                    ViewUtil.setViewVisibility(View.VISIBLE, tv_search_stock)
                    tv_search_stock.text = "门店有货"
                }
                else -> {
                    ViewUtil.setViewVisibility(View.GONE, tv_search_stock)
                }
            }
        } else {
            ViewUtil.setViewVisibility(View.GONE, tv_search_stock)
        }

    }

    /**
     * Clears earlier children and then adds one inflated tag text per string; a null or empty list
     * hides the whole container instead.
     */
    private fun buildTags(includeOperationLayout: ViewGroup, inflater: LayoutInflater, tags: List<String>?) {
        if (tags.isNullOrEmpty()) {
            includeOperationLayout.visibility = View.GONE
        } else {
            includeOperationLayout.visibility = View.VISIBLE
            if (includeOperationLayout.childCount > 0) {
                includeOperationLayout.removeAllViews()
            }
            for (index in tags.indices) {
                val view = inflater.inflate(R.layout.view_hollow_flash_red_tag, null)
                val childTv = view as TextView
                childTv.text = tags[index]
                includeOperationLayout.addView(childTv)
                // Posting waits until the tag has been laid out. A tag whose last line was
                // ellipsized is then hidden so no cut-off tag shows, and a tag with no layout yet
                // keeps its visibility.
                childTv.post {
                    val layout = childTv.layout
                    if (layout != null) {
                        val lines: Int = layout.lineCount
                        if (layout.getEllipsisCount(lines - 1) > 0) {
                            childTv.visibility = View.GONE
                        } else {
                            childTv.visibility = View.VISIBLE
                        }
                    }
                }
            }

        }
    }

    /**
     * 获取商品的标签
     */
    abstract fun getTagList(data: FilterProductVo?): List<String>?

}
