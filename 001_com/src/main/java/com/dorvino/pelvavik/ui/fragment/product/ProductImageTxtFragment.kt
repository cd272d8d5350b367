package com.dorvino.pelvavik.ui.fragment.product

import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.model.ProductImageDetailVo
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.config.LeSettingInfo

/**
 * 商品详情-图文详情：文字描述(detail_new_flag为1时)、按sort排列的详情图、
 * 图上的热区(点开对应商品)，海淘商品在末尾加海淘提示。
 */
class ProductImageTxtFragment : Fragment() {

    companion object {
        private const val IMAGE_TXT_BUNDLE = "ss"
        private const val IS_HT_BUNDLE = "is_ht"

        fun newInstance(data: ProductImageDetailVo?, isHt: Boolean): ProductImageTxtFragment {
            return ProductImageTxtFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(IMAGE_TXT_BUNDLE, data)
                    putBoolean(IS_HT_BUNDLE, isHt)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val padding = ViewUtil.dip2px(context, 12f)
        val content = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val data = arguments?.getSerializable(IMAGE_TXT_BUNDLE) as? ProductImageDetailVo
        if (data != null && data.detail_new_flag == 1 && !data.detail_text.isNullOrEmpty()) {
            content.addView(TextView(context).apply {
                text = data.detail_text
                setTextColor(Color.parseColor("#333333"))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
                setPadding(padding, padding, padding, padding)
            })
        }
        val images = FrameLayout(context)
        val imageList = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        data?.product_images?.filterNotNull()?.sortedBy { it.sort }?.forEach {
            val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_XY }
            imageList.addView(imageView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            ImageHelper.with(context).load(it.url, R.drawable.seat_goods1080x1080).autoInto(imageView)
        }
        images.addView(imageList)
        content.addView(images)
        // 热区按整列详情图的宽高比例定位
        data?.hotAreaList?.filter { it.current_product != 1 && !it.sku.isNullOrEmpty() && it.sku != data.currentSku }?.forEach { area ->
            val hotView = View(context)
            hotView.setOnClickListener { ProductDetailActivity.invokeActivity(context, area.sku) }
            images.addView(hotView)
            images.addOnLayoutChangeListener { v, _, _, _, _, _, _, _, _ ->
                val lp = hotView.layoutParams as FrameLayout.LayoutParams
                val width = (area.scale_area_width * v.width).toInt()
                val height = (area.scale_area_height * v.height).toInt()
                val left = (area.scale_x * v.width).toInt()
                val top = (area.scale_y * v.height).toInt()
                if (lp.width != width || lp.height != height || lp.leftMargin != left || lp.topMargin != top) {
                    lp.width = width
                    lp.height = height
                    lp.leftMargin = left
                    lp.topMargin = top
                    hotView.post { hotView.layoutParams = lp }
                }
            }
        }
        val tips = LeSettingInfo.setting.haitao_html_tips
        if (arguments?.getBoolean(IS_HT_BUNDLE) == true && !tips.isNullOrEmpty()) {
            content.addView(TextView(context).apply {
                text = Html.fromHtml(tips.joinToString("<br/>"))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
                setPadding(padding, padding, padding, padding)
            })
        }
        return ScrollView(context).apply { addView(content) }
    }
}
