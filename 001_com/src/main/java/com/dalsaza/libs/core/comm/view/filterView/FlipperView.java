package com.dalsaza.libs.core.comm.view.filterView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.dalsaza.libs.core.comm.view.dialog.RollUiBuilder;

import java.util.List;

/**
 * Rolls items upwards one after another: either a list of texts (setContentList, tapping an item
 * reports its position), or rollFrequency items made by a RollUiBuilder.
 */
public class FlipperView extends ViewAnimator {

    public interface FlipperViewClickListener {
        void onPositionClicked(int position);
    }

    private List<String> contentList;
    private RollUiBuilder uiBuilder;
    private FlipperViewClickListener clickListener;
    private int count;
    private int position;
    private int flipInterval = 3000;
    private int textColor = 0xff333333;
    private int textSizeSp = 14;
    private boolean attached;

    private final Runnable flip = new Runnable() {
        @Override
        public void run() {
            if (count < 2) return;
            position = (position + 1) % count;
            int next = (getDisplayedChild() + 1) % getChildCount();
            draw(getChildAt(next), position);
            showNext();
            postDelayed(this, flipInterval);
        }
    };

    public FlipperView(Context context) {
        this(context, null);
    }

    public FlipperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        in.setDuration(400);
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(400);
        setInAnimation(in);
        setOutAnimation(out);
    }

    public void setContentTextColor(int color) {
        this.textColor = color;
    }

    public void setContentTextSize(int sp) {
        this.textSizeSp = sp;
    }

    public List<String> getContentList() {
        return contentList;
    }

    public void setFlipperViewClickListener(FlipperViewClickListener listener) {
        this.clickListener = listener;
    }

    /** Rolls the texts of list. */
    public void setContentList(List<String> list) {
        this.contentList = list;
        this.uiBuilder = null;
        rebuild(list == null ? 0 : list.size());
    }

    public void setUiBuilder(RollUiBuilder builder) {
        this.uiBuilder = builder;
    }

    /** Milliseconds each item stays. */
    public FlipperView setFlipInterval(int milliseconds) {
        this.flipInterval = milliseconds;
        return this;
    }

    /** Rolls count items made by the RollUiBuilder. */
    public FlipperView setRollFrequency(int count) {
        rebuild(count);
        return this;
    }

    private void rebuild(int itemCount) {
        removeCallbacks(flip);
        removeAllViews();
        count = itemCount;
        position = 0;
        if (count == 0) return;
        for (int i = 0; i < 2; i++) addView(createItem());
        setDisplayedChild(0);
        draw(getChildAt(0), 0);
        if (attached) postDelayed(flip, flipInterval);
    }

    private View createItem() {
        if (uiBuilder != null) return uiBuilder.onViewCreate(LayoutInflater.from(getContext()));
        TextView tv = new TextView(getContext());
        tv.setSingleLine(true);
        tv.setTextColor(textColor);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        return tv;
    }

    private void draw(View view, final int index) {
        String text = contentList != null && index < contentList.size() ? contentList.get(index) : null;
        if (uiBuilder != null) {
            uiBuilder.onViewDraw(view, text, index);
        } else if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        if (clickListener != null) {
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickListener.onPositionClicked(index);
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        removeCallbacks(flip);
        if (count > 1) postDelayed(flip, flipInterval);
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        removeCallbacks(flip);
        super.onDetachedFromWindow();
    }
}
