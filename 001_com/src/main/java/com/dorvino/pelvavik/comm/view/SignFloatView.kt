/*
 * Shows a read-only seek bar that a CountDownTool fills over 15 seconds, then marks the text done
 * and runs a callback. start must come first: it creates the timer, while pause, resume and stop
 * act only on an existing timer. Any touch reaching this view resumes the timer.
 */
package com.dorvino.pelvavik.comm.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.utils.CountDownTool

class SignFloatView : FrameLayout {

    private lateinit var rootLayout: View
    private var timer: CountDownTool? = null

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context)
    }

    private fun init(context: Context) {
        rootLayout = LayoutInflater.from(context).inflate(R.layout.view_sign_float_layout, this)
    }

    /**
     * Resumes first, then returns the default result, so touches still reach the children as
     * usual.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        resume()
        return super.onInterceptTouchEvent(ev)
    }

    fun pause() {
        timer?.pause()
    }

    fun resume() {
        timer?.resume()
    }


    fun start(desc: String?, callback: () -> Unit) {
        val mSeekBar = rootLayout.findViewById<SeekBar>(R.id.sb_sign)
        val tvDesc = rootLayout.findViewById<TextView>(R.id.tv_desc)
        tvDesc.text = desc
        // Disabled so the user cannot drag the bar; only the timer moves it.
        mSeekBar.isEnabled = false
        // The timer is built only on the first call, so later calls reuse it along with the
        // callback and views captured then.
        if (timer == null) {
            timer = object : CountDownTool((15 * 1000).toLong(), (1000 / 5).toLong(), (3 * 1000).toLong()) {

                override fun onFinish() {
                    mSeekBar.progress = 15 * 1000
                    tvDesc.text = "已完成"
                    callback()
                }

                override fun onTick(millisUntilFinished: Long) {
                    // Progress is elapsed milliseconds, e.g. 12000 ms remaining gives 3000.
                    mSeekBar.progress = (15 * 1000 - millisUntilFinished).toInt()
                }
            }
        }
        timer?.start()
    }

    fun stop() {
        timer?.stop()
    }
}
