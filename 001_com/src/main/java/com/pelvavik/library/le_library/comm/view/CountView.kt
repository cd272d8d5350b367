/*
 * A quantity stepper: minus and plus buttons step a number shown in a text view, and the number is
 * clamped to the limits given by setLimit. Tapping the number opens a centered dialog that holds a
 * second instance of this view in edit mode, where an EditText replaces the text view and a text
 * watcher clamps typed values. Listener callbacks get before and after values. onPlus and onMinus
 * fire before the display changes, and onInputNumber fires on dialog confirm. Call setLimit before
 * setCurrentCount, because both limits start at zero and would clamp any value to zero.
 */
package com.pelvavik.library.le_library.comm.view

import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.dalsaza.libs.core.comm.utils.DeviceUtil
import com.dalsaza.libs.core.comm.utils.LogUtils
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.pelvavik.library.le_library.comm.utils.DialogUtil

import library.liuyh.com.lelibrary.R

open class CountViewKt @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {

    private var mRootView: View? = null

    private var max: Int = 0

    private var min: Int = 0

    private var countViewListener: ICountViewListener? = null

    /**
     * Parses the shown text on every read, so it throws if the text is not a plain integer.
     */
    private val currentCount: Int
        get() = findViewById<TextView>(R.id.edit_count).text.toString().toInt()

    /**
     * Stays true until the first setCurrentCount finishes. While it is true, the text watcher only
     * toggles the buttons and does not rewrite the text.
     */
    private var first = true


    init {
        first = true
        mRootView = LayoutInflater.from(context).inflate(R.layout.view_count_view_layout_new, this)
        mRootView?.findViewById<View>(R.id.button_minus)?.setOnClickListener(this)
        mRootView?.findViewById<View>(R.id.button_plus)?.setOnClickListener(this)

        mRootView?.findViewById<View>(R.id.edit_count)?.setOnClickListener(this)

    }

    fun setCountViewListener(countViewListener: ICountViewListener?) {
        this.countViewListener = countViewListener
    }

    /**
     * The value is capped at max first and then raised to min, so min wins if min > max. Example
     * with min 1 and max 5: 7 becomes 5, and 0 becomes 1. Plus is disabled at 99 or at max,
     * whichever comes first.
     */
    fun setCurrentCount(currentCount: Int) {

        val count = if (currentCount <= max) currentCount else max
        val finalCount = if (currentCount < min) min else count

        mRootView?.findViewById<View>(R.id.button_minus)?.isEnabled = finalCount > min
        mRootView?.findViewById<View>(R.id.button_plus)?.isEnabled = finalCount < 99 && finalCount < max
        findViewById<TextView>(R.id.edit_count).text = finalCount.toString()
        val inputCount = mRootView?.findViewById<EditText>(R.id.et_input_count)
        // This setText fires the edit-mode watcher. Because first is cleared only afterwards, the
        // initial value is not rewritten by it.
        inputCount?.setText(finalCount.toString())
        inputCount?.setSelection(inputCount.text.toString().length)
        first = false
    }

    /**
     * 获取+号按钮
     * @return
     */
    fun getPlusButton(): View? {
        return mRootView?.findViewById(R.id.button_plus)
    }

    /**
     * Minus and plus pass the unclamped num ± 1 to the listener, and setCurrentCount then clamps
     * the shown value. The buttons are disabled at the bounds after each setCurrentCount.
     */
    override fun onClick(v: View) {
        val num = currentCount
        if (v.id == R.id.button_minus) {
            countViewListener?.onMinus(num, num - 1)
            DeviceUtil.hidKeyBoard(context, v, true)
            setCurrentCount(num - 1)
        } else if (v.id == R.id.button_plus) {
            countViewListener?.onPlus(num, num + 1)
            DeviceUtil.hidKeyBoard(context, v, true)
            setCurrentCount(num + 1)
        } else if (v.id == R.id.edit_count) {
            // The dialog's view is set up in this order: edit mode, then limits, then count, so
            // that the count is clamped against the right limits.
            val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_edit_buy_count, null, false)
            val countView = dialogView.findViewById<CountViewKt>(R.id.view_edit_count)
            countView.setEdit(true)
            countView.setLimit(min, max)
            countView.setCurrentCount(num)
            val countDialog = DialogUtil.getCenterDialog(context, dialogView, DialogUtil.DialogGravity.CENTER)
            countDialog.show()

            dialogView.findViewById<View>(R.id.tv_cancel).setOnClickListener {
                if (null != countDialog && countDialog.isShowing) {
                    countDialog.dismiss()
                }
            }
            dialogView.findViewById<View>(R.id.tv_confirm).setOnClickListener {
                if (null != countDialog && countDialog.isShowing) {
                    // Empty or zero input falls back to min, otherwise the input is clamped to [min, max]
                    val count: Int
                    if (!TextUtils.isEmpty(countView.inputNum?.text.toString().trim { it <= ' ' }) && countView.inputNum?.text.toString().trim { it <= ' ' } != "0") {
                        if (countView.inputNum?.text.toString().toInt() < min) {
                            count = min
                        } else if (countView.inputNum?.text.toString().toInt() > max) {
                            count = max
                        } else {
                            count = countView.inputNum?.text.toString().toInt()
                        }
                    } else {
                        count = min
                    }
                    // This only reports the chosen value. The text of this view is not changed
                    // here.
                    countViewListener?.onInputNumber(num, count)
                    countDialog.dismiss()
                }
            }

            // Keeps the keyboard shown while the dialog is open. Assigning flags replaces any
            // window flags already set, leaving only FLAG_DIM_BEHIND.
            var window: Window? = null
            window = countDialog.window
            if (window != null) {
                val params = window.attributes
                params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
                params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND
                window.attributes = params
            }
        } else {
            // Reached for any clicked view other than the three registered in init.
            LogUtils.e("error", "未设置 " + CountViewKt::class.java.canonicalName + " 的监听器")
        }


    }

    /**
     * Toggles which of the two count views is visible and resizes both buttons to match. Each call
     * with true adds another text watcher to the input.
     */
    fun setEdit(isEdit: Boolean) {
        if (isEdit) {
            mRootView?.findViewById<View>(R.id.edit_count)?.visibility = View.GONE
            mRootView?.findViewById<View>(R.id.et_input_count)?.visibility = View.VISIBLE
            inputNum?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}

                override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                    if (!TextUtils.isEmpty(charSequence)) {
                        val countStr = charSequence.toString()
                        val countNum = Integer.parseInt(countStr)
                        mRootView?.findViewById<View>(R.id.button_minus)?.isEnabled = countNum > min
                        val isEnablePlus = countNum < 99 && countNum < max
                        mRootView?.findViewById<View>(R.id.button_plus)?.isEnabled = isEnablePlus
                        // Examples: with max 50, typing 60 becomes 50. With max 150, typing 120
                        // becomes 99. With max 200, typing 250 becomes 99. With min 2, typing 1
                        // becomes 2. Each setText re-enters this watcher with the new value, which
                        // then reaches the last branch and only updates the text view.
                        if (!first) {
                            // The displayed count is capped at 99
                            if (countNum > max) {
                                findViewById<TextView>(R.id.edit_count).text = if (max > 99) "99" else max.toString()
                                inputNum?.setText(if (max > 99) "99" else max.toString())
                                inputNum?.setSelection(inputNum?.text.toString().length)
                            } else if (countNum in 100 until max) {
                                findViewById<TextView>(R.id.edit_count).text = "99"
                                inputNum?.setText("99")
                                inputNum?.setSelection(inputNum?.text.toString().length)
                            } else if (countNum < min) {
                                findViewById<TextView>(R.id.edit_count).text = min.toString()
                                inputNum?.setText(min.toString())
                                inputNum?.setSelection(inputNum?.text.toString().length)
                            } else {
                                findViewById<TextView>(R.id.edit_count).text = countStr
                            }
                        }
                    }
                }

                override fun afterTextChanged(editable: Editable?) {

                }
            })

        } else {
            mRootView!!.findViewById<View>(R.id.edit_count).visibility = View.VISIBLE
            mRootView!!.findViewById<View>(R.id.et_input_count).visibility = View.GONE
        }
        // Both width and height are 32.5dp in edit mode and 19dp otherwise, so the buttons stay
        // square.
        val leftSize = ViewUtil.dip2px(getContext(), if (isEdit) 32.5f else 19f)
        val cuntSize = ViewUtil.dip2px(getContext(), if (isEdit) 32.5f else 19f)

        // The cast requires both buttons in the layout to be TextViews (or subclasses of it).
        val btnLeft = mRootView!!.findViewById<View>(R.id.button_minus) as TextView
        val btnRight = mRootView!!.findViewById<View>(R.id.button_plus) as TextView
        var param = btnLeft.layoutParams
        param.width = leftSize
        param.height = cuntSize
        btnLeft.layoutParams = param
        param = btnRight.layoutParams
        param.width = leftSize
        param.height = cuntSize
        btnRight.layoutParams = param


    }

    /**
     * Every callback takes the value before the change and the requested value after it.
     */
    interface ICountViewListener {
        fun onPlus(before: Int, after: Int)
        fun onMinus(before: Int, after: Int)
        fun onInputNumber(before: Int, after: Int)
    }

    /**
     * Only stores the bounds. The shown count and button states change on the next setCurrentCount
     * or on typed input.
     */
    fun setLimit(min: Int, max: Int) {
        this.min = min
        this.max = max
    }

    /**
     * Looked up on each access. It is null if the layout has no input field.
     */
    private val inputNum: EditText?
        get() = mRootView?.findViewById(R.id.et_input_count)


}
