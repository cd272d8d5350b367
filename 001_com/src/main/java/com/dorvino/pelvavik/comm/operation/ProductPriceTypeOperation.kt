/*
 * Fills a product card row from fields the caller has already extracted: image ratio, name, price,
 * product and promotion images, a price-type badge, a bought count and labels. initLayout looks up
 * the views through the BaseViewHolder. Visibility is set both ways, so a recycled row does not
 * keep the previous product's hidden or shown state. setPrice styles the badge and can be called
 * on its own. A null holder makes initLayout return at once.
 */
package com.dorvino.pelvavik.comm.operation

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.dorvino.pelvavik.comm.utils.ColorUtils
import com.blankj.utilcode.util.SpanUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.view.PriceType
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvavik.library.le_library.comm.helper.ProductItemHelper
import com.pelvavik.library.le_library.comm.utils.PriceUtils

import java.util.Formatter

object ProductPriceTypeOperation {
    fun initLayout(
            mContext: Context, helper: BaseViewHolder?, longFigure: Boolean?,
            productImageUrl: String?, promotionImageUrl: String?,
            productName: String?, productPrice: String?, priceType: Int?,
            typeDes: String?, sellAmount: Int?, tagList: List<String>?,
            isFlash: Boolean = false) {//闪购标记

        if (helper == null) return

        // 产品图片
        val iv_product_image: ImageView = helper.getView(R.id.iv_product_image)//商品图片
        val iv_promotion_image: ImageView = helper.getView(R.id.iv_promotion_image)//右下角促销图片
        val tv_content: TextView = helper.getView(R.id.tv_name)//商品名称
        val tv_price: TextView = helper.getView(R.id.tv_price)//商品价格
        val tv_type_des: TextView = helper.getView(R.id.tv_type_des)//商品通用描述
        val label_linearlayout = helper.getView<ViewGroup>(R.id.label_linearlayout)

        val cl_content_layout = helper.getView<ConstraintLayout>(R.id.cl_content_layout)
        val set = ConstraintSet()
        // The current ratio is read from a cloned ConstraintSet and reapplied only when it
        // differs, so rows that already have the right shape are not laid out again. A null
        // longFigure counts as false and gives 1:1.
        set.clone(cl_content_layout)
        val dimensionRatio = set.getConstraint(R.id.cv_image_layout).layout.dimensionRatio
        if (longFigure == true) {
            if (dimensionRatio != "3:4") {
                set.setDimensionRatio(R.id.cv_image_layout, "3:4")//宽高单位3:4
                set.applyTo(cl_content_layout)
            }
        } else {
            if (dimensionRatio != "1:1") {
                set.setDimensionRatio(R.id.cv_image_layout, "1:1")//宽高单位1:1
                set.applyTo(cl_content_layout)
            }
        }

        // Flash items get the sign_speed_search image span before the name. In that case the text
        // is written only when productName is non-null.
        if (isFlash) {
            if (productName != null) {
                SpanUtils.with(tv_content)
                        .appendImage(R.drawable.sign_speed_search)
                        .append(productName)
                        .create()
            }
        } else {
            tv_content.text = productName
        }

        // A null or empty price hides the price view; otherwise PriceUtils formats it into a sized
        // span.
        if (TextUtils.isEmpty(productPrice)) {
            tv_price.visibility = View.GONE
        } else {
            tv_price.visibility = View.VISIBLE
            tv_price.text = PriceUtils.trans2Span(PriceUtils.getPrice(productPrice), 12, 17, 12)//价格
        }

        // The placeholder and the error image are the same drawable, and the bitmap is cached both
        // in memory and on disk.
        Glide.with(mContext).load(productImageUrl)
                .asBitmap()
                .priority(Priority.NORMAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(false)
                .placeholder(R.drawable.seat_goods462x462)
                .error(R.drawable.seat_goods462x462)
                .centerCrop()
                .into(iv_product_image)

        //其余情况右下角促销图片都隐藏
        if (TextUtils.isEmpty(promotionImageUrl)) {
            iv_promotion_image.visibility = View.GONE
        } else {
            iv_promotion_image.visibility = View.VISIBLE
            // fitCenter keeps the whole promotion badge visible inside its view, unlike the
            // cropped product image.
            Glide.with(mContext).load(promotionImageUrl)
                    .asBitmap()//静态图片加载
                    .priority(Priority.NORMAL)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false)
                    .fitCenter()
                    .into(iv_promotion_image)
        }

        setPrice(tv_type_des, priceType, typeDes)

        //买买买人数
        val tv_bought_number: TextView = helper.getView(R.id.tv_buy_count)
        // The count shows only when positive, for example 35 gives "35人已购买". Null or 0 hides the
        // view.
        if (sellAmount != null && sellAmount > 0) {
            tv_bought_number.text = Formatter().format("%d人已购买", sellAmount).toString()
            tv_bought_number.visibility = View.VISIBLE
        } else {
            tv_bought_number.visibility = View.GONE
        }

        // Labels come from tagList, and ProductItemHelper also decides the visibility of that
        // container.
        ProductItemHelper.onInitLabelsLayoutWithVisibility(label_linearlayout, tagList)
    }

    fun setPrice(textView: TextView, priceType: Int?, typeDes: String?) {
        // The badge is hidden when the type is null, the description is null or empty, or the type
        // is type_4. Otherwise types 1–3 use search_price_ygj with white text, type 5 uses
        // search_price_cv, type 6 uses search_price_xk, and any other type keeps search_price_ygj
        // with white text.
        if (priceType == null || typeDes.isNullOrEmpty() ||
                priceType == PriceType.type_4) {
            textView.visibility = View.GONE
        } else {
            textView.visibility = View.VISIBLE
            //商品边框
            var drawableBackground = R.drawable.search_price_ygj

            // 熙康能量金/优购金等价格相关
            var textColor = -1
            val isYouGouJinOrMoreColorSame = priceType == PriceType.type_1 || priceType == PriceType.type_3
                    || priceType == PriceType.type_2 || priceType == PriceType.type_4
            if (isYouGouJinOrMoreColorSame) {
                textColor = ColorUtils.parseCheckColor("#ffffff")
                drawableBackground = R.drawable.search_price_ygj
            } else if (priceType == PriceType.type_5) {
                // CV
                textColor = ColorUtils.parseCheckColor("#F5E6AE")
                drawableBackground = R.drawable.search_price_cv
            } else if (priceType == PriceType.type_6) {
                // 熙康卡
                textColor = ColorUtils.parseCheckColor("#ffffff")
                drawableBackground = R.drawable.search_price_xk
            } else {
                textColor = ColorUtils.parseCheckColor("#ffffff")
            }
             // For type 5 the text is cleared, so only the CV background drawable shows in the
             // badge.
             if (priceType == PriceType.type_5){
                 //CV图标特殊处理
                 textView.text = ""
            }else{
                 textView.text = typeDes
             }
            textView.setTextColor(textColor)
            textView.setBackgroundResource(drawableBackground)

        }
    }
}
