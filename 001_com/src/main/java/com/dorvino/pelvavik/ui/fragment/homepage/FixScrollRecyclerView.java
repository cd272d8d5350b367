/*
 * RecyclerView that decides, for each touch gesture, whether its parent may intercept. On DOWN and
 * UP it applies the enable flag directly. On MOVE it lets the parent take horizontal drags, and
 * any drag while disabled. For vertical drags while enabled, it yields only when the list is at
 * its top and the finger moves downward. After these checks the event always goes on to
 * RecyclerView's normal dispatch.
 */
package com.dorvino.pelvavik.ui.fragment.homepage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dalsaza.libs.core.comm.utils.LogUtils;

public class FixScrollRecyclerView  extends RecyclerView {

    /**
     * Coordinates from the gesture's DOWN event and from its latest MOVE event.
     */
    Float startX;
    Float startY;
    Float moveX;
    Float moveY;
    private boolean enable=false;
    public FixScrollRecyclerView(Context context) {
        super(context);
    }

    public FixScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FixScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {




        // ACTION_MASK strips the pointer-index bits, so the pointer-down and pointer-up events of
        // extra fingers match no case here.
        switch (ev.getAction()&MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                //初始化坐标
                startX = ev.getX();
                startY = ev.getY();
                LogUtils.e("AAAAAAAAA","MotionEvent.ACTION_DOWN"+(!enable?"TRUE":"FALSE"));
                // While enabled, the parent is barred from intercepting from the start of the
                // gesture.
                getParent().requestDisallowInterceptTouchEvent(enable);
                break;
            case MotionEvent.ACTION_MOVE:
                //获取移动中的坐标,与原来判断,是否移动的是纵向的
                moveX = ev.getX();
                moveY = ev.getY();

                //分两种情况:1.顶部,需要进一步判断是否有下拉
                //         2.不顶部,直接不拦截
                if(!enable || Math.abs(moveX - startX) > Math.abs(moveY - startY)){

                    //允许父布局拦截
                    getParent().requestDisallowInterceptTouchEvent(false);
                    LogUtils.e("AAAAAAAAA","MotionEvent.ACTION_HOVER_MOVETRUE");

                }else if(enable && Math.abs(moveY - startY) > Math.abs(moveX - startX)){
                    LogUtils.e("AAAAAAAAA","Math.abs(moveY - startY) ========"+Math.abs(moveY - startY));
                    LogUtils.e("AAAAAAAAA","moveY ========"+moveY);
                    LogUtils.e("AAAAAAAAA","startY ========"+startY);
                    // A negative startY - moveY means the finger moved down. For example, 200 to
                    // 260 gives -60, and at the top the parent gets that pull.
                    if(isTop() && (startY - moveY) < 0){
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }else{
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                //放下的时候判断是否能滚动
                getParent().requestDisallowInterceptTouchEvent(enable);
                break;
        }


        return  super.dispatchTouchEvent(ev);
    }

    private boolean isTop() {
        // canScrollVertically(-1) is false when there is no room left to scroll up, which means
        // the list is at its top.
        return !canScrollVertically(-1);
    }

    public void setScrollEnable(boolean enable){
        this.enable = enable;
    }

}
