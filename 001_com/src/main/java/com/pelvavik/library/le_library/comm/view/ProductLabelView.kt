/*
 * Lays out tappable product labels on top of a FrameLayout, placing each one at a fraction of the
 * view's width and height. setData stores the list and adds one inflated child per item through
 * loadView, which picks a left- or right-facing layout and fills it from the item. onLayout then
 * pairs child i with list item i to position it. Items whose current_product equals 1 are dimmed,
 * show fixed text, hide their sub content and icons, and never reach the click listener.
 */
package com.pelvavik.library.le_library.comm.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.pelvavik.library.le_library.comm.utils.PriceUtils
import com.pelvavik.library.le_library.model.ProductLabelVo
import library.liuyh.com.lelibrary.R

class ProductLabelView : FrameLayout {
    /**
     * onLayout reads this list by child index, so child i must have been built from item i.
     */
    var list: List<ProductLabelVo>? = null
    var layoutInflater: LayoutInflater = LayoutInflater.from(context)
    var labelClickListener: OnLabelClickListener? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    private fun loadView(direction: Int?, productLabelVo: ProductLabelVo): View {
        // Only direction 1 selects the right-facing layout; null or any other value falls back to
        // the left one.
        val resource = when (direction) {
            1 -> R.layout.view_label_direction_right
            else -> R.layout.view_label_direction_left
        }
        // Inflating with this as parent but not attaching gives the label FrameLayout layout
        // params; setData adds it afterwards.
        val labelView = layoutInflater.inflate(resource, this, false)

        // A null current_product counts as not current, so such labels are clickable.
        labelView.findViewById<ConstraintLayout>(R.id.cl_content).setOnClickListener({
            //如果是当前商品则不响应点击事件
            if ((productLabelVo?.current_product==null || productLabelVo?.current_product!=1)){
                labelClickListener?.onLabelClick(productLabelVo)
            }
        })

        labelView.findViewById<TextView>(R.id.tv_title).text = productLabelVo.title
        labelView.findViewById<TextView>(R.id.tv_content)?.apply {
            //如果是当前商品则透明度为0.5，并显示“当前商品”
            if (productLabelVo?.current_product != null && productLabelVo?.current_product == 1) {
                alpha = 0.5f
                text = "当前商品"
            } else {
                alpha = 1f
                text = PriceUtils.getPrice(productLabelVo.expect_price)
            }
        }
        //如果是当前商品则不显示sub_content
        labelView.findViewById<TextView>(R.id.tv_sub_content).visibility =
                if (productLabelVo?.current_product != null && productLabelVo?.current_product == 1) View.GONE else View.VISIBLE
        //如果是当前商品则不显示左icon
        labelView.findViewById<ImageView>(R.id.iv_left_icon).visibility =
                if (productLabelVo?.current_product != null && productLabelVo?.current_product == 1) View.GONE else View.VISIBLE
        //如果是当前商品则不显示右箭头
        labelView.findViewById<ImageView>(R.id.iv_into_icon).visibility =
                if (productLabelVo?.current_product != null && productLabelVo?.current_product == 1) View.GONE else View.VISIBLE
        return labelView
    }

    /**
     * Reports clickable whatever setClickable was given.
     */
    override fun isClickable(): Boolean {
        return true
    }

    /**
     * super.onLayout first places children by FrameLayout rules; each child with a matching item
     * is then moved. For example, with a width of 1000 and scale_x 0.25, the left edge becomes 250
     * and the child keeps its measured size. Children with no item (list null) keep the
     * FrameLayout position.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val childCount = childCount
        for (i in 0 until childCount) {
            val productLabelVo = list?.get(i)
            val child = getChildAt(i)
            if (productLabelVo != null) {
                // position each label relative to this view's size using its scale factors
                val x = measuredWidth * productLabelVo.scale_x
                val y = measuredHeight * productLabelVo.scale_y
                child.layout(
                        x.toInt(),
                        y.toInt(),
                        (x + child.measuredWidth).toInt(),
                        (y + child.measuredHeight).toInt()
                )
                // The logged values are this view's bounds, not the child's.
                Log.d("LabelOnLayout","left==${left}\ntop==${top}\nright==${right}\nbottom==${bottom}")
            }


        }
    }

    fun setData(list: List<ProductLabelVo>) {
        this.list = list
        // Views are added in list order so that child indices line up with item indices.
        list.forEach {
            val labelView = loadView(it.direction, it)
            addView(labelView)
        }
    }

    interface OnLabelClickListener {
        /**
         * Receives the tapped item; it is never called for the current product.
         */
        fun onLabelClick(productLabelVo: ProductLabelVo?)
    }

}
