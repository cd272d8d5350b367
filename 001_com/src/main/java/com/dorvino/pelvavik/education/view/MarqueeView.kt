/*
 * Shows a list of text notices one at a time in a ViewFlipper, swapping them with enter and exit
 * animations on a timer. The styled attributes read in init set the interval, animation duration,
 * text look, gravity and direction before any list is shown. startWithList stores the notices and
 * posts start, which resets to the first notice and starts flipping only when there is more than
 * one. After each enter animation, the listener advances position and fills the next child through
 * createTextView, which keeps at most three TextViews. Each view's tag holds its notice index,
 * which getPosition and the click callback read back.
 */
package com.dorvino.pelvavik.education.view

import android.content.Context
import android.graphics.Color
import android.support.annotation.AnimRes
import android.util.AttributeSet
import android.view.Gravity
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.TextView
import android.widget.ViewFlipper

import library.liuyh.com.lelibrary.R

class MarqueeView : ViewFlipper {
    /**
     * Index into notices of the view most recently prepared, which may not be the one on screen.
     * It wraps to 0 past the end of the list.
     */
    private var position: Int = 0
    private var interval = 3000
    private var animDuration: Int = 0
    private var notices: List<CharSequence> = emptyList()
    private var textSize = 12f
    private var textColor = Color.WHITE
    /**
     * Set while an enter animation runs, so that an enter animation starting before the previous
     * one ends is cancelled.
     */
    private var isAnimStart = false
    private var singleLine: Boolean = true
    private var onItemClickListener: OnItemClickListener? = null
    private var gravity: Int = Gravity.LEFT or Gravity.CENTER_VERTICAL
    @AnimRes
    private var inAnimResId = R.anim.anim_bottom_in
    @AnimRes
    private var outAnimResId = R.anim.anim_top_out

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        init(context, attrs, 0)
    }

    /**
     * Picks the child slot after the displayed one, modulo 3. While fewer than three children
     * exist, getChildAt returns null and a new TextView is built. After that, the existing view in
     * that slot is reused and only its listener, text and tag change.
     */
    private fun createTextView(text: CharSequence): TextView {
        //要保证三个，就实际上只创建了3个textview
        val index = (displayedChild + 1) % 3
        var textView: TextView? = getChildAt(index) as? TextView
        if (textView == null) {
            textView = TextView(context)
            textView.gravity = gravity
            textView.setTextColor(textColor)
            textView.textSize = textSize
            textView.setSingleLine(singleLine)
        }
        // The callback reports getPosition(), the tag of the view shown now, not this view's own
        // tag.
        textView.setOnClickListener { onItemClickListener?.onItemClick(getPosition(), it as TextView) }
        textView.text = text
        // Stores the notice index so getPosition can map the shown view back to notices.
        textView.tag = position
        return textView
    }

    private fun init(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        val arr = context.obtainStyledAttributes(attrs, R.styleable.MarqueeView)
        //flipping的时间间隔
        interval = arr.getInteger(R.styleable.MarqueeView_mvInterval, interval)
        //动画时间
        animDuration = arr.getInteger(R.styleable.MarqueeView_mvAnimDuration, animDuration)
        singleLine = arr.getBoolean(R.styleable.MarqueeView_mvSingleLine, singleLine)
        // The attribute arrives in pixels; e.g. 36px at scaledDensity 3.0 gives 36 / 3 + 0.5 =
        // 12.5 sp. Without it the 12 sp default is already in sp and stays.
        if (arr.hasValue(R.styleable.MarqueeView_mvTextSize)) {
            textSize = arr.getDimension(R.styleable.MarqueeView_mvTextSize, textSize)
            this.textSize = px2sp(context, textSize)
        }
        textColor = arr.getColor(R.styleable.MarqueeView_mvTextColor, textColor)
        // An unknown gravity or direction value leaves the default set by the field initialisers.
        val gravityIndex = arr.getInt(R.styleable.MarqueeView_mvGravity, GRAVITY_LEFT)
        if (gravityIndex == GRAVITY_LEFT) {
            gravity = Gravity.LEFT or Gravity.CENTER_VERTICAL
        } else if (gravityIndex == GRAVITY_CENTER) {
            gravity = Gravity.CENTER
        } else if (gravityIndex == GRAVITY_RIGHT) {
            gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
        }
        val direction = arr.getInt(R.styleable.MarqueeView_mvDirection, DIRECTION_BOTTOM_TO_TOP)
        if (direction == DIRECTION_BOTTOM_TO_TOP) {
            inAnimResId = R.anim.anim_bottom_in
            outAnimResId = R.anim.anim_top_out
        } else if (direction == DIRECTION_TOP_TO_BOTTOM) {
            inAnimResId = R.anim.anim_top_in
            outAnimResId = R.anim.anim_bottom_out
        } else if (direction == DIRECTION_RIGHT_TO_LEFT) {
            inAnimResId = R.anim.anim_right_in
            outAnimResId = R.anim.anim_left_out
        } else if (direction == DIRECTION_LEFT_TO_RIGHT) {
            inAnimResId = R.anim.anim_left_in
            outAnimResId = R.anim.anim_right_out
        }
        arr.recycle()
        //轮询间隔
        setFlipInterval(interval)
    }

    private fun postStart(@AnimRes inAnimResId: Int, @AnimRes outAnimResId: Int) {
        // Deferring through the view's message queue runs start later on the UI thread instead of
        // inside the caller of startWithList.
        post { start(inAnimResId, outAnimResId) }
    }

    private fun px2dip(context: Context, pxValue: Float): Float {
        val scale = context.resources.displayMetrics.density
        return pxValue / scale + 0.5f
    }

    private fun px2sp(context: Context, pxValue: Float): Float {
        val fontScale = context.resources.displayMetrics.scaledDensity
        return pxValue / fontScale + 0.5f
    }

    /**
     * 设置动画
     *
     * @param inAnimResId  进入动画资源id
     * @param outAnimResId 退出动画资源id
     */
    private fun setInAndOutAnimation(@AnimRes inAnimResId: Int, @AnimRes outAnimResId: Int) {
        var inAnim = AnimationUtils.loadAnimation(context, inAnimResId)
        // An animDuration of 0, the default, keeps the durations defined in the animation
        // resources.
        if (animDuration > 0) {
            inAnim.duration = animDuration.toLong()
        }
        inAnimation = inAnim
        var outAnim = AnimationUtils.loadAnimation(context, outAnimResId)
        if (animDuration > 0) {
            outAnim.duration = animDuration.toLong()
        }
        outAnimation = outAnim
    }

    /**
     * 开始轮播
     *
     * @param inAnimResId  进入动画
     * @param outAnimResId 退出动画
     */
    private fun start(@AnimRes inAnimResId: Int, @AnimRes outAnimResId: Int) {
        // Clearing the children and resetting position lets a new list replace any earlier one
        // from its first notice.
        removeAllViews()
        clearAnimation()
        //设置默认第一条
        this.position = 0
        addView(createTextView(notices[position]))
        //如果公告数据不止一条，开启动画设置切换
        if (notices.size > 1) {
            setInAndOutAnimation(inAnimResId, outAnimResId)
            startFlipping()
        } else {
            // a single notice stays still, also after an earlier list had started flipping
            stopFlipping()
        }
        // This listener drives the content: each finished enter animation prepares the view for
        // the following notice.
        if (inAnimation != null) {
            inAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation) {
                    // With 3 notices, position 2 becomes 3, fails the bound and wraps to 0.
                    position++
                    if (position >= notices.size) {
                        position = 0
                    }
                    val textView = createTextView(notices[position])
                    // A reused child is already in the flipper, so the view is added only when
                    // freshly created.
                    if (textView.parent == null) {
                        addView(textView)
                    }
                    isAnimStart = false
                }

                override fun onAnimationStart(animation: Animation) {
                    // An enter animation that starts before the previous one has ended is
                    // cancelled; onAnimationEnd clears the flag.
                    if (isAnimStart) {
                        animation.cancel()
                    }
                    isAnimStart = true
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })
        }
    }

    fun getPosition(): Int {
        // Throws if no view is shown or its tag is not an Int; every view made by createTextView
        // carries one.
        return currentView.tag as Int
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    fun startWithList(notices: List<CharSequence>) {
        startWithList(notices, inAnimResId, outAnimResId)
    }


    /**
     * 通过集合设置公告文本
     *
     * @param notices  文本
     * @param inAnimResId   进入效果
     * @param outAnimResId  推出效果
     */
    fun startWithList(notices: List<CharSequence>?, @AnimRes inAnimResId: Int, @AnimRes outAnimResId: Int) {
        // A null or empty list is ignored, so the previous notices and flipping stay as they were.
        if (notices == null || notices.isEmpty()) return
        this.notices = notices
        postStart(inAnimResId, outAnimResId)
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int, textView: TextView)
    }

    companion object {
        /**
         * These integers are compared with the values read from the mvDirection and mvGravity
         * attributes in init.
         */
        private val DIRECTION_BOTTOM_TO_TOP = 0//向上
        private val DIRECTION_TOP_TO_BOTTOM = 1//向下
        private val DIRECTION_RIGHT_TO_LEFT = 2//向左
        private val DIRECTION_LEFT_TO_RIGHT = 3//向右

        private val GRAVITY_LEFT = 0
        private val GRAVITY_CENTER = 1
        private val GRAVITY_RIGHT = 2
    }
}
