/*
 * Lays out a header view followed by tag chips that flow left to right and wrap onto new lines.
 * The header always stays at child index 0, and the tags come after it. setData stores the tag
 * array and shows the first page. Each page holds as many tags as fit in three estimated lines,
 * and the header's change button swaps in the next page. The index field carries the position
 * between pages and wraps back to the start after the last tag.
 */
package com.dorvino.pelvavik.comm.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class TagsOptionView extends ViewGroup {
    private static final int MARGIN_VERTICAL = 33;//item之间的垂直距离
    private static final int MARGIN_HOR = 33;//item之间的水平距离
    private static final int PADDING_VERTICAL = 24;//item的内部填充距离
    private static final int PADDING_HOR = 24;//item的内部填充距离
    private String[] tags;
    /**
     * Position in tags of the next tag to show. It advances once for each chip added.
     */
    private int index;

    public TagsOptionView(Context context) {
        super(context);
        init(context);
    }

    public TagsOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TagsOptionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        View tagHeadView = View.inflate(context, R.layout.view_tag_option_head_layout, null);
        tagHeadView.findViewById(R.id.tv_view_change_tag).setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Removes every tag chip but keeps the header at index 0, then shows the next
                // page.
                while (getChildCount() > 1) {
                    removeViewAt(1);
                }
                drawFrame();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        addView(tagHeadView);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        // mRight is the right edge of the last chip placed; line counts the wraps so far; top is
        // the header height.
        int mRight = 0;
        int top = 0;
        int line = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            int width = childView.getMeasuredWidth();//子View的测量宽
            int height = childView.getMeasuredHeight();//子View的测量高
            if (i == 0) {
                // The header sits at the top-left at its measured size, and the tag rows start
                // below it.
                childView.layout(0, 0, width, height);
                top += height;
            } else {
                int itemWidth = width + MARGIN_HOR;
                mRight += itemWidth;
                int mBottom = (height + MARGIN_VERTICAL) * line + height + top;
                // 超出右边界时换行
                if (mRight > r - l) {
                    line++;
                    mBottom = mBottom + height + MARGIN_VERTICAL;
                    mRight = itemWidth;
                }
                childView.layout(mRight - width, mBottom - height, mRight, mBottom);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int totalHeight = 0;
        int mHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if (i == 0) {
                // The header is measured at the full width, with at most the available height.
                childView.measure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.AT_MOST));
                totalHeight = childView.getMeasuredHeight();
            } else {
                mHeight = 0;
                // A spec of 0 is UNSPECIFIED with size 0, so each chip takes its wanted size.
                // mHeight ends as the height of the last chip.
                childView.measure(mHeight, mHeight);
                mHeight = childView.getMeasuredHeight();
            }
        }
        // The height is the header plus three chip rows and three vertical margins. Example: a
        // header of 100 and chips of 80 give 100+240+99 = 439.
        int resultHeight =  (totalHeight + mHeight * 3) +  MARGIN_VERTICAL * 2  + MARGIN_VERTICAL  ;
        setMeasuredDimension(widthSize, resultHeight);
    }

    /**
     * 填充数据
     *
     * @param tags
     */
    public void setData(String... tags) {
        // Replaces the tags, clears the old chips and restarts from the first tag.
        this.tags = tags;
        while (getChildCount() > 1) {
            removeViewAt(1);
        }
        index = 0;
        drawFrame();
    }

    private void drawFrame() {
        if (tags != null && tags.length > 0) {
            // After the last tag has been shown, the next page starts again from the first tag.
            if (index == tags.length) index = 0;
            int mLeft = MARGIN_HOR;
            int nextLine = 0;
            for (int a = index; a < tags.length; a++) {
                if (nextLine >= 3) break;
                String tag = tags[a];
                TextView textView = new TextView(getContext());
                textView.setBackgroundColor(Color.parseColor("#fff4dd"));
                // The text size is set in pixels, equal to MARGIN_HOR, which is 33 px.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, MARGIN_HOR);
                textView.setTextColor(Color.parseColor("#ff9600"));
                textView.setGravity(Gravity.CENTER);
                textView.setPadding(PADDING_HOR, PADDING_VERTICAL, PADDING_HOR, PADDING_VERTICAL);
                textView.setText(tag);
                int measureText = (int) (textView.getPaint().measureText(tag));
                // Estimates the line width as the text width plus padding on both sides plus a
                // margin. Example: starting at 33, a 200 px text gives 33+200+48+33 = 314.
                mLeft = mLeft + measureText + PADDING_HOR + PADDING_HOR + MARGIN_HOR;
                if (mLeft > 1080) {
                    // A chip that wraps starts the new line's estimate as if it were the first
                    // chip on that line.
                    mLeft = MARGIN_HOR + measureText + PADDING_HOR + PADDING_HOR + MARGIN_HOR;
                    nextLine++;
                }
                // A chip that would fall on a fourth line is not added and index is not advanced,
                // so it opens the next page.
                if (nextLine < 3) {
                    index++;
                    addView(textView);
                }
            }
        }
    }
}
