/*
 * Binds a "guess you like" home-page row that shows up to two products side by side from the row's
 * product list. convert computes a shared square image size once and hides the right cell when
 * fewer than two products exist. It then fills each present cell through fillProductView, which
 * sets the name, prices, tag, main and label images, and a button that opens similar products.
 * Tapping a cell opens the product detail page for its sku, passing a SensorsOriginVo that records
 * where the tap came from.
 */
package com.dorvino.pelvavik.ui.fragment.homepage.homemodel

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity
import com.dorvino.pelvavik.ui.activity.product.ProductResembleActivity
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.dalsaza.libs.core.comm.utils.DeviceUtil
import com.dalsaza.libs.core.comm.utils.ViewHolder
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.comm.helper.ProductItemHelper
import com.pelvavik.library.le_library.config.HomePageModelType
import com.pelvavik.library.le_library.kotlin.setPrice
import com.pelvavik.library.le_library.model.HomePageGroupModel
import com.pelvavik.library.le_library.model.HomePageModelProductVo
import com.pelvavik.library.le_library.model.transform.ProductTransform

class NewHomePageGuessLikeProductModelAdapter : BaseItemProvider<HomePageGroupModel, BaseViewHolder>() {
    /**
     * Zero means the size is not yet computed; it is set on the first bind and reused for all
     * later rows.
     */
    var imageHeight = 0
    override fun viewType(): Int {
        return HomePageModelType.MODEL_GUESS_YOU_LIKE_PRODUCT.toInt()
    }

    override fun layout(): Int {
        return R.layout.adapter_homepage_model_guess_like_product_item
    }

    override fun convert(helper: BaseViewHolder, item: HomePageGroupModel, position: Int) {
        if (imageHeight == 0) {
            // Half of the window width minus 12dp. For example, a 1080-pixel window at density 3
            // gives (1080 - 36) / 2 = 522 pixels for each square image.
            imageHeight = (DeviceUtil.getWindowWidth(mContext) - ViewUtil.dip2px(mContext, 12.0f)).div(2)
        }
        val leftView = helper.getView<View>(R.id.view_left_product)
        val rightView = helper.getView<View>(R.id.view_right_product)
        val items = item.cms_product_res_list
        val count = items?.size ?: 0
        // INVISIBLE rather than GONE keeps the right cell's space, so a lone product stays in the
        // left half.
        ViewUtil.setViewVisibility(if (count > 1) View.VISIBLE else View.INVISIBLE, rightView)

        for ((index, view) in arrayOf(leftView, rightView).withIndex()) {
            // With a null or empty list neither cell is refilled or given a new listener, so the
            // left cell keeps whatever it showed before.
            if (index < count) {
                val model = items?.get(index)
                val viewClickListener = View.OnClickListener {
                    val sensorsOriginVo = SensorsOriginVo()
                    sensorsOriginVo.fromTag = (item.native_category_title)
                    sensorsOriginVo.fromModule = ("个性化推荐")
                    sensorsOriginVo.fromTag = ("首页猜你喜欢")
                    // The listener captures this cell's model, so each cell opens its own product;
                    // a null model passes a null sku.
                    ProductDetailActivity.invokeActivity(mContext, model?.sku, sensorsOriginVo)
                }
                if (index == 0) {
                    model?.run { fillProductView(view, this, position, item.meta_content_type) }
                    view.setOnClickListener(viewClickListener)
                } else if (index == 1) {
                    model?.run { fillProductView(view, this, position, item.meta_content_type) }
                    view.setOnClickListener(viewClickListener)
                }
            }
        }

    }

    private fun fillProductView(view: View, productVo: HomePageModelProductVo, rowPosition: Int, type: String?) {
        val productPicture = ViewHolder.get<ImageView>(view, R.id.iv_icon)
        val productName = ViewHolder.get<TextView>(view, R.id.tv_name)
        val productPrice = ViewHolder.get<TextView>(view, R.id.tv_price)
        val tvTag = ViewHolder.get<TextView>(view, R.id.tv_tag)
        val labelAD = ViewHolder.get<ImageView>(view, R.id.iv_ad)
        val tvVipPrice = ViewHolder.get<TextView>(view, R.id.tv_vip_price)
        val rlImageLayout = ViewHolder.get<RelativeLayout>(view, R.id.rl_image_layout)
        val tvFindNotEnable = ViewHolder.get<TextView>(view, R.id.find_button)
        // Replaces the layout params with a square of imageHeight on each side, which requires the
        // image layout's parent to be a LinearLayout.
        rlImageLayout.layoutParams = LinearLayout.LayoutParams(imageHeight, imageHeight)
        // The helper decides the vip price's visibility, with GONE given as the hidden state.
        ProductItemHelper.setPriceWithVisibility(tvVipPrice, productVo.vip_price, View.GONE)
        productName.text = productVo.name
        // An empty price clears the previous text on a recycled view.
        if (!TextUtils.isEmpty(productVo.price)) {
            productPrice.setPrice(productVo.price ?: "")
        } else {
            productPrice.text = ""
        }

        // An empty tag hides the label with INVISIBLE, so the cell keeps the same layout whether
        // or not a tag exists.
        if (TextUtils.isEmpty(productVo.tag)) {
            ViewUtil.setViewVisibility(View.INVISIBLE, tvTag)
        } else {
            tvTag.text = productVo.tag
            ViewUtil.setViewVisibility(View.VISIBLE, tvTag)
        }
        tvFindNotEnable.visibility = View.VISIBLE
        productPicture.visibility = View.VISIBLE
        ImageHelper.with(mContext).load(productVo.url, R.drawable.seat_goods231x231).into(productPicture)//输出图片
        // The sale label passes 0 where the main image passes a placeholder drawable.
        ImageHelper.with(mContext).load(productVo.sale_image_url, 0).into(labelAD)
        ///猜你喜欢按钮点击事件
        tvFindNotEnable.setOnClickListener {
            // The product model is converted with ProductTransform before the similar-products
            // screen opens.
            ProductResembleActivity.push(mContext, ProductTransform.toProduct(productVo))

        }
    }

}
