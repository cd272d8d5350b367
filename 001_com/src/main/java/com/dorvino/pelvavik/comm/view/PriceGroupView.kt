/*
 * Renders a price badge: setData turns the module, style and price type numbers into a resource
 * set through getGroupVo, inflates that layout into this frame, then fills its background, label
 * and price text. getGroupVo picks a table of layout and background rows by style type, a row by
 * module type, a background column and text colours by price type, and text sizes by module type.
 * Each setData call rebuilds the content from scratch, so nothing carries over between calls.
 */
package com.dorvino.pelvavik.comm.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.dorvino.pelvavik.comm.utils.ColorUtils
import com.dorvino.pelvavik.R
import com.pelvavik.library.le_library.comm.utils.PriceUtils

class PriceGroupView : FrameLayout {

    constructor(context: Context) : super(context) {}
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    /**
     * 可以从外面传递的参数：
     * 1.moduleType     模块类型
     * 2.styleType      模板类型
     * 3.priceType      价格类型
     * 4.price          价格
     * 5.typeDes        文字描述
     */

    fun setData(
        moduleType: Int, styleType: Int?, priceType: Int?,
        price: String?, typeDes: String?
    ) {
        // Clears the previous call's layout; without it a second setData would add another copy,
        // and findViewById would still find the old views first and update those.
        removeAllViews()
        val groupVo = getGroupVo(styleType, moduleType, priceType)

        // Passing this as the root attaches the layout to this frame and returns this frame, so
        // the lookups below search only the freshly inflated children.
        val rootView = LayoutInflater.from(context).inflate(groupVo.rootLayout!!, this)

        val ivBg = rootView.findViewById<ImageView>(R.id.iv_bg)
        val tvType = rootView.findViewById<TextView>(R.id.tv_type)
        val tvPrice = rootView.findViewById<TextView>(R.id.tv_price)


        ivBg.setBackgroundResource(groupVo.bgId!!)
        tvType.text = typeDes
        tvType.setTextColor(ColorUtils.parseCheckColor(groupVo.typeColor!!))

        // PriceUtils parses the price string, then styles it with the sizes from the chosen
        // PriceSizeVo, e.g. rmbSize 12 and integerSize 18 for module type 1 or 2.
        tvPrice.text = PriceUtils.trans2Span(PriceUtils.getPrice(price), groupVo.rmbSize, groupVo.integerSize, groupVo.rmbSize)
        tvPrice.setTextColor(ColorUtils.parseCheckColor(groupVo.priceColor!!))
    }

    /**
     * moduleType must lie from 1 to 5, the number of rows in every table, because it is read as
     * moduleType - 1; any other value makes the array read throw.
     */
    private fun getGroupVo(styleType: Int?, moduleType: Int, priceType: Int?): GroupVo {
        // 每个模块一行：布局, 背景 d, 背景 v, 背景 n
        val styleRes: Array<Array<Int>>
        val r1 = R.layout.include_model_product_1_1_layout
        val r2 = R.layout.include_model_product_1_2_layout
        val r3 = R.layout.include_model_product_1_3_layout
        val r4 = R.layout.include_model_product_1_4_layout

        val b_N = R.drawable.h5_moban1_3_n
        val b_V = R.drawable.h5_moban1_3_v
        val b_D = R.drawable.h5_moban1_3_d

        val k_N = R.drawable.h5_moban1_4_n
        val k_V = R.drawable.h5_moban1_4_v
        val k_D = R.drawable.h5_moban1_4_d

        val c_N = R.drawable.h5_moban1_1_n
        val c_V = R.drawable.h5_moban1_1_v
        val c_D = R.drawable.h5_moban1_1_d

        // A null or unrecognised style type falls to else, which uses the same table as
        // StyleType.type_1. In the type_2, type_3 and type_4 tables the first two rows are
        // identical.
        when (styleType) {
            StyleType.type_1 ->
                styleRes = arrayOf(
                    arrayOf(r1, c_D, c_V, c_N),
                    arrayOf(r2, c_D, c_V, c_N),
                    arrayOf(r3, b_D, b_V, b_N),
                    arrayOf(r4, k_D, k_V, k_N),
                    arrayOf(r3, b_D, b_V, b_N)
                )
            StyleType.type_2 ->
                styleRes = arrayOf(
                    arrayOf(
                        R.layout.include_model_product_2_1_layout,
                        R.drawable.h5_moban2_1_d, R.drawable.h5_moban2_1_v, R.drawable.h5_moban2_1_n
                    ), arrayOf(
                        R.layout.include_model_product_2_1_layout, R.drawable.h5_moban2_1_d,
                        R.drawable.h5_moban2_1_v, R.drawable.h5_moban2_1_n
                    ),
                    arrayOf(
                        R.layout.include_model_product_2_3_layout, R.drawable.h5_moban2_3_d,
                        R.drawable.h5_moban2_3_v, R.drawable.h5_moban2_3_n
                    ),
                    arrayOf(
                        R.layout.include_model_product_2_4_layout, R.drawable.h5_moban2_4_d,
                        R.drawable.h5_moban2_4_v, R.drawable.h5_moban2_4_n
                    ),
                    arrayOf(
                        R.layout.include_model_product_2_5_layout, R.drawable.h5_moban2_m_d,
                        R.drawable.h5_moban2_m_v, R.drawable.h5_moban2_m_n
                    )
                )
            StyleType.type_4 ->
                styleRes = arrayOf(
                    arrayOf(
                        R.layout.include_model_product_4_1_layout,
                        R.drawable.h5_moban4_1_d, R.drawable.h5_moban4_1_v, R.drawable.h5_moban4_1_n
                    ), arrayOf(
                        R.layout.include_model_product_4_1_layout, R.drawable.h5_moban4_1_d,
                        R.drawable.h5_moban4_1_v, R.drawable.h5_moban4_1_n
                    ),
                    arrayOf(
                        R.layout.include_model_product_4_3_layout, R.drawable.h5_moban4_3_d,
                        R.drawable.h5_moban4_3_v, R.drawable.h5_moban4_3_n
                    ),
                    arrayOf(
                        R.layout.include_model_product_4_4_layout, R.drawable.h5_moban4_4_d,
                        R.drawable.h5_moban4_4_v, R.drawable.h5_moban4_4_n
                    ),
                    arrayOf(
                        R.layout.include_model_product_4_5_layout, R.drawable.h5_moban4_m_d,
                        R.drawable.h5_moban4_m_v, R.drawable.h5_moban4_m_n
                    )
                )
            StyleType.type_3 ->
                styleRes = arrayOf(
                    arrayOf(
                        R.layout.include_model_product_3_1_layout,
                        R.drawable.h5_moban3_1_d, R.drawable.h5_moban3_1_v, R.drawable.h5_moban3_1_n
                    ), arrayOf(
                        R.layout.include_model_product_3_1_layout, R.drawable.h5_moban3_1_d,
                        R.drawable.h5_moban3_1_v, R.drawable.h5_moban3_1_n
                    ),
                    arrayOf(
                        R.layout.include_model_product_3_3_layout, R.drawable.h5_moban3_3_d,
                        R.drawable.h5_moban3_3_v, R.drawable.h5_moban3_3_n
                    ),
                    arrayOf(
                        R.layout.include_model_product_3_4_layout, R.drawable.h5_moban3_4_d,
                        R.drawable.h5_moban3_4_v, R.drawable.h5_moban3_4_n
                    ),
                    arrayOf(
                        R.layout.include_model_product_3_5_layout, R.drawable.h5_moban3_m_d,
                        R.drawable.h5_moban3_m_v, R.drawable.h5_moban3_m_n
                    )
                )
            else ->
                styleRes = arrayOf(
                    arrayOf(r1, c_D, c_V, c_N),
                    arrayOf(r2, c_D, c_V, c_N),
                    arrayOf(r3, b_D, b_V, b_N),
                    arrayOf(r4, k_D, k_V, k_N),
                    arrayOf(r3, b_D, b_V, b_N)
                )
        }
        /**
         * 大小
         */
        val priceSizeVo: PriceSizeVo
        // Module types 1 and 2 get the larger Medium sizes (12 and 18); every other module type
        // gets Normal (10 and 15).
        priceSizeVo = if (moduleType == ModuleType.type_1 || moduleType == ModuleType.type_2) {
            PriceSizeVo.Medium
        } else {
            PriceSizeVo.Normal
        }

        // The row index is one less than the module type, e.g. module type 3 reads the third row,
        // which in the default table is r3 with the b_ backgrounds.
        val moduleRes = styleRes[moduleType - 1]
        // ColorType constants act as column indices into the row, whose column 0 is the layout.
        // Price types 1 to 4, null and any other value such as PriceType.type_7 use
        // ColorType.type_1; 5 uses type_2 and 6 uses type_3.
        val bgIndex = if (priceType == PriceType.type_1 || priceType == PriceType.type_2 || priceType == PriceType.type_3 || priceType == PriceType.type_4)
            ColorType.type_1
        else if (priceType == PriceType.type_5)
            ColorType.type_2
        else if (priceType == PriceType.type_6)
            ColorType.type_3
        else
            ColorType.type_1
        /**
         * 颜色
         */
        val priceTypeVo: ColorVo
        // Colours depend on both price type and style type: 1 to 4 give Purple for style type_4,
        // Write for type_3, else Orange; 5 gives Gold for type_3, else Black; 6 gives Write for
        // type_3, else Green; anything else is Orange.
        priceTypeVo = if (priceType == PriceType.type_1 || priceType == PriceType.type_2 || priceType == PriceType.type_3 || priceType == PriceType.type_4)
            if (styleType == StyleType.type_4)
                ColorVo.Purple
            else if (styleType == StyleType.type_3)
                ColorVo.Write
            else
                ColorVo.Orange
        else if (priceType == PriceType.type_5)
            if (styleType == StyleType.type_3)
                ColorVo.Gold
            else
                ColorVo.Black
        else if (priceType == PriceType.type_6)
            if (styleType == StyleType.type_3)
                ColorVo.Write
            else
                ColorVo.Green
        else
            ColorVo.Orange
        // The layout comes from column 0 of the chosen row and the background from column bgIndex;
        // colours and sizes come from the value objects picked above.
        return GroupVo(moduleRes[0], moduleRes[bgIndex], priceTypeVo.priceColor, priceTypeVo.typeColor, priceSizeVo.rmbSize, priceSizeVo.integerSize)
    }

}
