/*
 * Sizes an RCImageView so its height follows the drawable's aspect ratio at whatever width the
 * parent offers. With no drawable, measuring falls back to the parent class.
 */
package com.pelvavik.library.le_library.comm.view.rclayout

import android.content.Context
import android.util.AttributeSet
import kotlin.math.ceil

/**
 * function  :自适应图片显示
 *
 */

class ResizableImageView : RCImageView {
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val currentDrawable = drawable
        if (currentDrawable != null) {
            val measuredWidth = MeasureSpec.getSize(widthMeasureSpec)
            // Height is the width times the drawable's height-to-width ratio, rounded up: a
            // 300-wide view showing a 1000×333 drawable gets 99.9, so 100.
            val measuredHeight = ceil(measuredWidth.toFloat() * currentDrawable.intrinsicHeight / currentDrawable.intrinsicWidth).toInt()
            setMeasuredDimension(measuredWidth, measuredHeight)
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
}
