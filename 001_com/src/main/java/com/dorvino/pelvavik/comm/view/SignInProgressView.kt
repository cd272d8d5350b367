/*
 * Shows the check boxes from its layout and lets callers tick or untick one by index.
 */
package com.dorvino.pelvavik.comm.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import com.dorvino.pelvavik.R

class SignInProgressView : LinearLayout {

    // JVM getter renamed so it does not clash with View.getRootView()
    @get:JvmName("getRootView_2")
    lateinit var rootView: LinearLayout
    private var mChildCount: Int = 0

    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context?) {
        // Inflating with this as the root returns this view, so rootView is the view itself; the
        // child count is read once here, so children added later cannot be set by index.
        rootView = View.inflate(context, R.layout.view_sign_in_progress_layout, this) as LinearLayout
        mChildCount = rootView.childCount
    }

    /**
     * Delegates to the two setters below, which both ignore indices outside the inflated children.
     */
    fun changeChildStatus(index: Int, isChecked: Boolean) {
        if (isChecked) {
            setChildCheckedAt(index)
        } else {
            setChildUncheckedAt(index)
        }
    }

    fun setChildCheckedAt(index: Int) {
        // Out-of-range indices are ignored; every child must be a CheckBox, otherwise the cast
        // throws.
        if (index in 0 until mChildCount) {
            (rootView.getChildAt(index) as CheckBox).isChecked = true
        }
    }

    fun setChildUncheckedAt(index: Int) {
        if (index in 0 until mChildCount) {
            (rootView.getChildAt(index) as CheckBox).isChecked = false
        }
    }
}
