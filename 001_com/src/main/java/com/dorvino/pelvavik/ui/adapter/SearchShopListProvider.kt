/*
 * Binds a search-result row that shows one shop and a horizontal strip of its products, as the
 * item provider for TYPE_SHOP_LIST rows in a multi-type list. When the item has no shop_info,
 * convert hides the row and stops. Otherwise it fills in the shop name, delivery labels and
 * distance, then creates the nested ShopProductListAdapter the first time a view is bound and
 * swaps in new data on later binds. A product tap builds a ProductLauncherVo, adds search-origin
 * and tracking fields when the item carries nativeSearchOriginVo, and opens product detail. The
 * shop name and the enter-shop button open the store home.
 */
package com.dorvino.pelvavik.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.ProductPriceTypeOperation
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity
import com.dorvino.pelvavik.ui.activity.product.ProductLauncherVo
import com.dorvino.pelvavik.ui.activity.store.StoreHomeActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.dalsaza.libs.core.comm.utils.WrapperUtils
import com.pelvavik.library.le_library.comm.collection.AppTrackUtils
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation
import com.pelvavik.library.le_library.comm.utils.ImageUrlUtils
import com.pelvavik.library.le_library.comm.utils.PriceUtils
import com.pelvavik.library.le_library.model.FilterProductVo

class SearchShopListProvider : BaseItemProvider<FilterProductVo, BaseViewHolder>() {
    override fun convert(helper: BaseViewHolder, data: FilterProductVo?, position: Int) {
        // This runs before the shop check, so rows that end up hidden get the same span handling.
        WrapperUtils.setFullSpan(helper)
        // A missing shop hides the whole row and returns early. Because views are recycled,
        // visibility must be set back to VISIBLE below for items that do have a shop.
        val shopVo = data?.shop_info ?: run {
            helper.itemView.visibility = View.GONE
            return
        }

        helper.itemView.visibility = View.VISIBLE
        mContext.apply {
            helper.getView<TextView>(R.id.tv_shop_name).apply {
                text = shopVo.shop_name
                setOnClickListener {
                    StoreHomeActivity.invokeActivity(mContext, shopVo.shop_id, "search")
                }
            }
            // The labels show only when the flag equals 1; null or any other value hides them.
            shopVo.one_hour_arrive.let {
                helper.setVisible(R.id.tv_support_lightning, it != null && it == 1)
                helper.setVisible(R.id.iv_ligtning_label, it != null && it == 1)
            }
            shopVo.store_self_mention.let {
                helper.setVisible(R.id.tv_support_self_pick, it != null && it == 1)
            }

            // For example, a distance of 1.2 renders as 距您1.2km.
            shopVo.distance.let {
                if (it != null) {
                    helper.setText(R.id.tv_distance, "距您${it}km")
                }
            }

            helper.getView<RecyclerView>(R.id.recyclerView).apply {
                // The inner adapter is built only once per recycled view; later binds swap the data
                // and set the click listener again for the current item.
                if (adapter == null) {
                    layoutManager = LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false)
                    setAdapter(ShopProductListAdapter())
                }
                run {
                    // Reads back the inner adapter that the first bind of this view created.
                    val adapter = this.adapter as ShopProductListAdapter

                    adapter.setNewData(shopVo.product_list)
                    // 点击某件商品
                    adapter.setOnItemClickListener { _, _, clickPosition ->
                        val vo = adapter.data[clickPosition]
                        // The list element is nullable; a null element leaves sku null in the
                        // launcher.
                        val sku = vo?.sku
                        val productLauncherVo = ProductLauncherVo()
                        productLauncherVo.pagerType = "store_pager"
                        productLauncherVo.sku = sku
                        productLauncherVo.shopVo = shopVo

                        // Search-origin fields and tracking are added only when the item carries
                        // nativeSearchOriginVo. Without it, the detail page opens with only
                        // pagerType, sku and shopVo.
                        if (data?.nativeSearchOriginVo != null) {
                            val nativeSearchOriginVo = data.nativeSearchOriginVo

                            // When the search came from the "分类" module, the sub-tag serves as the
                            // keyword; otherwise the typed keyword is used. For example,
                            // fromModule "分类" with fromSubTag "X" gives keyword "X".
                            val keyword =
                                if ("分类" == nativeSearchOriginVo!!.fromModule) nativeSearchOriginVo.fromSubTag else nativeSearchOriginVo.keyword
                            // position here is the outer row's position, not clickPosition inside
                            // the product strip.
                            AppTrackUtils.trackSearchClick(
                                mContext, vo?.sku,
                                keyword, "线上门店商品", 1, position, "线上门店",
                                shopVo.shop_id, shopVo.shop_name
                            )

                            // Nulls are replaced with "" or 0, so these launcher fields never
                            // receive null.
                            productLauncherVo.fromModule = nativeSearchOriginVo.fromModule ?: ""
                            productLauncherVo.fromTag = nativeSearchOriginVo.fromTag ?: ""
                            productLauncherVo.fromSubTag = nativeSearchOriginVo.fromSubTag ?: ""
                            productLauncherVo.requestId = data.request_id ?: ""
                            productLauncherVo.keyword = keyword
                            productLauncherVo.searchTypeId = nativeSearchOriginVo.searchTypeID ?: 0

                            // 神策参数
                            val sensorsOriginVo = SensorsOriginVo().apply {
                                staff_id = TokenOperation.getStaffId(mContext)
                                share_id = TokenOperation.getUserId(mContext)
                                // The commission figures come from the outer search item, not from
                                // the clicked product.
                                profitsRatio = data.brokerage ?: ""
                                profitsCash = data.product_brokerage_dis ?: ""
                            }
                            productLauncherVo.sensors = sensorsOriginVo
                        }
                        ProductDetailActivity.invokeActivity(mContext, productLauncherVo)
                    }
                }
            }

            helper.getView<TextView>(R.id.tv_into_shop).setOnClickListener {
                StoreHomeActivity.invokeActivity(mContext, shopVo.shop_id, "主搜列表")
            }
        }
    }

    inner class ShopProductListAdapter() : BaseQuickAdapter<FilterProductVo, BaseViewHolder>
        (R.layout.adapter_shop_product) {

        /**
         * Every field is read through item?., so a null item passes nulls on to the image, text
         * and price helpers.
         */
        override fun convert(helper: BaseViewHolder, item: FilterProductVo?) {
            val imageView = helper.getView<ImageView>(R.id.iv_product)
            ImageHelper.with(mContext)
                .load(ImageUrlUtils.getImageUrl(item?.le_image), R.drawable.seat_goods231x231)
                .into(imageView)
            helper.setText(R.id.tv_product_name, item?.title)
            helper.setText(R.id.tv_price, PriceUtils.getPrice(item?.price))
            ProductPriceTypeOperation.setPrice(
                helper.getView(R.id.tv_type_des),
                item?.price_type,
                item?.price_type_cn
            )
        }
    }


    /**
     * This value must match the type given to shop-list items so that the multi-type adapter
     * routes them to this provider.
     */
    override fun viewType(): Int {
        return SearchUiType.TYPE_SHOP_LIST
    }

    override fun layout(): Int {
        return R.layout.adapter_search_shop_list
    }

}
