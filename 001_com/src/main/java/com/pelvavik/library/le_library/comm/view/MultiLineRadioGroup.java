package com.pelvavik.library.le_library.comm.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckedTextView;

import com.dalsaza.libs.core.comm.utils.ViewUtil;

import java.util.List;

import library.liuyh.com.lelibrary.R;

/**
 * Single-choice option buttons in wrapping lines. The options come from android:entries or
 * addAll; a tap checks one option and reports it, checking from code does not report.
 */
public class MultiLineRadioGroup extends WarpViewGroup {

    /**
     * Told when the user checks an option.
     */
    public interface OnCheckedChangedListener {
        void onItemChecked(MultiLineRadioGroup group, int index, boolean isChecked);
    }

    private OnCheckedChangedListener listener;
    private int checked = -1;

    public MultiLineRadioGroup(Context context) {
        this(context, null);
    }

    public MultiLineRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
            CharSequence[] entries = a.getTextArray(0);
            a.recycle();
            if (entries != null) {
                for (CharSequence entry : entries) {
                    addItem(entry.toString());
                }
            }
        }
    }

    public void setOnCheckChangedListener(OnCheckedChangedListener listener) {
        this.listener = listener;
    }

    public void addAll(List<String> items) {
        for (String item : items) {
            addItem(item);
        }
    }

    private void addItem(String text) {
        Context context = getContext();
        final int index = getChildCount();
        CheckedTextView item = new CheckedTextView(context);
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        int accent = getResources().getColor(R.color.le_color_text_accent);
        item.setTextColor(new ColorStateList(new int[][]{{android.R.attr.state_checked}, {-android.R.attr.state_enabled}, {}},
                new int[]{accent, Color.LTGRAY, Color.DKGRAY}));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_checked}, border(accent));
        background.addState(new int[]{}, border(Color.LTGRAY));
        item.setBackground(background);
        int hPad = ViewUtil.dip2px(context, 12);
        int vPad = ViewUtil.dip2px(context, 6);
        item.setPadding(hPad, vPad, hPad, vPad);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index != checked) {
                    setItemChecked(index);
                    if (listener != null) {
                        listener.onItemChecked(MultiLineRadioGroup.this, index, true);
                    }
                }
            }
        });
        MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.rightMargin = ViewUtil.dip2px(context, 10);
        lp.bottomMargin = ViewUtil.dip2px(context, 10);
        addView(item, lp);
    }

    private GradientDrawable border(int color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setStroke(ViewUtil.dip2px(getContext(), 1), color);
        drawable.setCornerRadius(ViewUtil.dip2px(getContext(), 3));
        return drawable;
    }

    public void setItemChecked(int index) {
        checked = index >= 0 && index < getChildCount() ? index : -1;
        for (int i = 0; i < getChildCount(); i++) {
            ((CheckedTextView) getChildAt(i)).setChecked(i == checked);
        }
    }

    public void clearChecked() {
        setItemChecked(-1);
    }

    /**
     * The checked indexes, or null when nothing is checked.
     */
    public int[] getCheckedItems() {
        return checked < 0 ? null : new int[]{checked};
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setEnabled(enabled);
        }
    }

}
