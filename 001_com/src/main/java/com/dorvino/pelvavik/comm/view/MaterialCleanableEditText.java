/*
 * An edit text with a clear icon in the right compound-drawable slot that empties the field when
 * tapped. The icon shows only while the field has focus and holds text. Focus changes and text
 * changes both go through setClearIconVisible, which swaps the right drawable in or out and keeps
 * the other three. Touch handling finds the tap from the right drawable's position, so it reacts
 * only while the icon is showing.
 */
package com.dorvino.pelvavik.comm.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.dorvino.pelvavik.R;
import com.pelvavik.library.le_library.comm.view.materialedittext.MaterialEditText;

public class MaterialCleanableEditText extends MaterialEditText implements View.OnFocusChangeListener,
        TextWatcher {

    private Drawable mClearDrawable;
    // 控制清除按钮的显示和隐藏
    private boolean isVisibleCleanButton = true;
    // 输入框是否获得焦点
    private boolean hasFoucs;

    public MaterialCleanableEditText(Context context) {
        this(context, null);
    }

    public MaterialCleanableEditText(Context context, AttributeSet attrs) {
        // 这里构造方法也很重要，不加这个很多属性不能再XML里面定义
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MaterialCleanableEditText(Context context, AttributeSet attrs,
                                     int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {


            // 获取EditText的DrawableRight,假如没有设置我们就使用默认的图片
            mClearDrawable = getCompoundDrawables()[2];
            if (mClearDrawable == null) {
                mClearDrawable = getResources().getDrawable(R.drawable.public_menu_clean);
            }
            // Bounds must be set here because setCompoundDrawables, unlike its WithIntrinsicBounds
            // variant, draws the drawable with whatever bounds it already has.
            mClearDrawable.setBounds(0, 0, mClearDrawable.getIntrinsicWidth(), mClearDrawable.getIntrinsicHeight());
            // 默认设置隐藏图标
            setClearIconVisible(false);
            // 设置焦点改变的监听
            setOnFocusChangeListener(this);
            // 设置输入框里面内容发生改变的监听
            addTextChangedListener(this);

    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        hasFoucs = hasFocus;
        if (hasFocus) {
            // On gaining focus the icon appears only if text is already present; losing focus
            // always hides it.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (hasFoucs) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int actionX, actionY;
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // 判断触摸的位置是否在右边X坐标上，如果点击的在内部右边X坐标范围内则判断为点击删除按钮了
                // getTotalPaddingRight()表示从最右边到EditText内容最右边的值，
            /*
                左坐标 ＝ EdiText宽度 － getTotalPaddingRight()
                右坐标 ： EdiText宽度 － getPaddingRight();
            */
                if (getCompoundDrawables()[2] != null) {
                    int eventX = (int) event.getX();
                    int eventY = (int) event.getY();
                    int icon_size = getCompoundDrawables()[2].getBounds().height();
                    // 上边界。因为icon是居中对齐的
                    int clean_button_top =  (this.getHeight() -  icon_size) / 2;
                    final int x = eventX;
                    final int y = eventY;
                    // The hit box is widened by 30 on every side. Example: width 400, total right
                    // padding 60 and right padding 10 give x in (310, 420); height 100 with a
                    // 40-high icon gives top 30 and y in (0, 100).
                    final boolean within_x =  (x > this.getWidth() -  this.getTotalPaddingRight() - 30)
                            && (x < this.getWidth() -  this.getPaddingRight() + 30);
                    final boolean within_y =  (y > clean_button_top - 30)
                            && (y < clean_button_top +  icon_size + 30);
                    if (within_x && within_y) {
                        // Clearing fires onTextChanged with empty text, which hides the icon again
                        // while the field is focused.
                        this.setText("");

                    }
                }
        }

        // 这里最后一定要返回super.onTouchEvent(event)，不执行对EditText的操作。事件就相当于没有执行一样。
        return super.onTouchEvent(event);
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    protected void setClearIconVisible(boolean visible) {
        // With the clean button disabled, the drawables are left untouched, so an icon already
        // showing stays until the flag is turned back on.
        if (isVisibleCleanButton) {
            Drawable right = visible ? mClearDrawable : null;
            setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
        }
    }

    /**
     * Takes effect at the next focus or text change; it does not show or hide the icon by itself.
     */
    public void setVisibleCleanButton(boolean isVisibleCleanButton) {
        this.isVisibleCleanButton = isVisibleCleanButton;
    }
}
