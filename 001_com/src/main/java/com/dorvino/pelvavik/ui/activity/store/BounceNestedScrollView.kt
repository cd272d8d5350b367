/*
 * A NestedScrollView that, when its content sits at the top or bottom scroll limit, drags its
 * first child by a quarter of the finger movement. On release it springs the child back with a 200
 * ms translate animation. normal holds the child's resting bounds: the first move at an edge only
 * records them, later moves shift the child, and ACTION_UP animates back, lays the child out at
 * normal and clears it. Every touch event is still passed on to NestedScrollView.
 */
package com.dorvino.pelvavik.ui.activity.store

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.TranslateAnimation
import androidx.core.widget.NestedScrollView

class BounceNestedScrollView : NestedScrollView {

    /**
     * The first child, taken in onFinishInflate. If it is null, all bounce handling is skipped.
     */
    private var inner: View? = null
    /**
     * An empty rect means no bounce drag is in progress.
     */
    private val normal = Rect()
    /**
     * 手指Y
     */
    private var currentY = 0f
    /**
     * 手指X
     */
    private var currentX = 0f
    /**
     * The finger Y of the previous event, used to compute each move's delta.
     */
    private var lastY = 0f
    /**
     * 累加的 x移动距离
     */
    private var distanceX = 0f
    /**
     * 累加的y移动距离
     */
    private var distanceY = 0f
    /**
     * 上下滑动标记
     */
    private var upDownSlide = false

    private var lastX = 0f

    /**
     * 轮滑状态的计算
     */
    private var isCount = false

    // 摩擦力(4倍线性滑动)
    private val size = 4

    private  var  onSlideListener: OnSlideListenerInterface? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    /**
     * 回弹动画
     */
    fun animation() {
        // 开启移动动画
        // 设置一个位移动画
        val ta = TranslateAnimation(0f, 0f, inner!!.top.toFloat(), normal.top.toFloat())
        ta.duration = 200
        // If normal.top is 0 and the dragged top is 30, the drawing offset animates from 30 to 0
        // while the layout call below has already put the child back.
        inner!!.startAnimation(ta)
        inner!!.layout(normal.left, normal.top, normal.right, normal.bottom)
        // 清空保存的正常布局位置
        normal.setEmpty()
    }

    /**
     * 触摸事件
     */
    fun commOnTouchEvent(ev: MotionEvent) {
        var dy = 0
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                lastY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                // 移动了多少
                dy = ((lastY - ev.y).toInt() / size)
                lastY = ev.y
                if (isNeedMove()) {
                    // The first move at an edge only stores the resting bounds and returns, so
                    // that event moves nothing.
                    if (normal.isEmpty) {
                        // 保存正常的布局位置
                        normal.set(
                            inner!!.left,
                            inner!!.top,
                            inner!!.right,
                            inner!!.bottom
                        )
                        return
                    }
                    // 移动布局
                    inner!!.layout(
                        inner!!.left,
                        inner!!.top - dy,
                        inner!!.right,
                        inner!!.bottom - dy
                    )
                }
            }
            // This runs only if a drag recorded bounds. The listener gets true when the child's
            // top is at or below 0, meaning it was pulled down or is at rest.
            MotionEvent.ACTION_UP -> {
                //执行回弹动画
                if (isNeedAnimation()) {
                    onSlideListener?.OnSlideListener(inner!!.top>=0)
                    animation()
                }
            }
        }
    }

    /**
     * 是否需要开启动画
     */
    fun isNeedAnimation(): Boolean {
        return !normal.isEmpty
    }

    /**
     * 是否需要移动布局 inner.getMeasuredHeight():获取的是控件的总高度
     * <p>
     * getHeight()：获取的是ScrollView的高度
     */
    fun isNeedMove(): Boolean {
        // offset is content height minus view height, so scrollY 0 means top and scrollY offset
        // means bottom. Content shorter than the view gives a negative offset, so only the top
        // matches.
        val offset = inner!!.measuredHeight - height
        val scrollY = scrollY
        // 0是顶部，后面那个是底部
        return scrollY == 0 || scrollY == offset
    }

    /**
     * 获得scrollview的内容
     */
    protected override fun onFinishInflate() {
        // The child is captured only if it exists at inflation time.
        if (childCount > 0) {
            inner = getChildAt(0)
        }
        super.onFinishInflate()
    }

    /**
     * 监听touch
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (inner == null) { // 不执行任何操作，如果没有子view的话
            return super.onTouchEvent(ev)
        } else {
            commOnTouchEvent(ev)
        }
        // super still receives the event, so normal scrolling and flinging run alongside the
        // bounce drag.
        return super.onTouchEvent(ev)
    }

    interface  OnSlideListenerInterface{
        fun OnSlideListener(down: Boolean)
    }

    fun setOnSlideListener(onSlideListener: OnSlideListenerInterface) {
        this.onSlideListener=onSlideListener
    }
}
