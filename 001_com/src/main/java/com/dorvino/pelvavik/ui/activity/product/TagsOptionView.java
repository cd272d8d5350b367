/*
 * Shows a header view above up to three rows of tag labels and pages through a tag list one batch
 * at a time. init adds the inflated header as child 0, and setData stores the tags and calls
 * drawFrame. drawFrame appends TextViews from the shared index until a fourth row would start,
 * leaving index at the first tag not shown. Tapping the header's ivVisualItem removes every label
 * and draws the next batch. The cursor wraps to 0 once the list has been fully shown. onMeasure
 * reserves room for the header plus three rows, and onLayout flows the labels.
 */
package com.dorvino.pelvavik.ui.activity.product;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvino.pelvavik.R;
import com.dodola.rocoo.Hack;

public class TagsOptionView extends ViewGroup {
    private static final int PADDING_HOR = 24;
    private static final int PADDING_VERTICAL = 24;
    private static final int MARGIN_HOR = 33;
    private static final int MARGIN_VERTICAL = 33;

    private String[] tags;
    /**
     * Position in tags of the next label to add; it persists across drawFrame calls and is not
     * reset by setData.
     */
    private int index;

    public TagsOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TagsOptionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public TagsOptionView(Context context) {
        super(context);
        init(context);
        // never runs; only keeps a reference to Hack
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Child 0 is the inflated header, placed at the top. The other children flow left to right
     * below it and wrap to a new row once the running right edge passes the view width.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = 0;
        int widthAccumulator = 0;
        int rows = 0;
        int tempHeight = 0;
        for (int i = 0, count = this.getChildCount(); i < count; i++) {
            View child = this.getChildAt(i);
            int width = child.getMeasuredWidth();
            height = child.getMeasuredHeight();
            if (i == 0) {
                // first child: the inflated layout
                child.layout(0, 0, width, height);
                tempHeight += height;
                continue;
            }
            widthAccumulator += (width + MARGIN_HOR);
            // Bottom edge when the child stays on the current row: header height, plus one row
            // pitch (height + 33) per completed row, plus this child's height.
            int bottom = (MARGIN_VERTICAL + height) * rows + height + tempHeight;
            if (widthAccumulator > r - l) {
                // On wrap the child starts a new row at the left edge, and its bottom moves down
                // by one row pitch.
                widthAccumulator = (width + MARGIN_HOR);
                rows++;
                bottom += height + MARGIN_VERTICAL;
            }
            // Each child's left edge sits 33 px (MARGIN_HOR) after the previous right edge; with a
            // width of 1080 and 200 px labels, the right edges run 233, 466, 699, 932, then 1165
            // wraps to a new row with the right edge at 233.
            int left = widthAccumulator - width;
            int right = widthAccumulator;
            child.layout(left, bottom - height, right, bottom);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int childHeight = 0;
        int buttonHeight = 0;
        for (int i = 0, count = this.getChildCount(); i < count; i++) {
            View child = this.getChildAt(i);
            if (i == 0) {
                // first child: the inflated layout
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
                buttonHeight = child.getMeasuredHeight();
                continue;
            }
            // Passing 0 for both specs measures the label unconstrained. childHeight ends up as
            // the last label's height, and stays 0 when there are no labels.
            child.measure(0, 0);
            childHeight = child.getMeasuredHeight();
        }
        // Height is the header plus three label rows plus three 33 px gaps, whatever the number of
        // labels; the width is taken from the spec size regardless of its mode.
        this.setMeasuredDimension(width, buttonHeight + (3 * childHeight) + (MARGIN_VERTICAL * 2) + (MARGIN_VERTICAL * 1));
    }

    private void init(Context context) {
        View view = inflate(context, R.layout.product_tag_layout, null);
        view.findViewById(R.id.ivVisualItem).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes from index 1 each time so the header at child 0 stays; drawFrame then
                // continues from the saved index.
                while (getChildCount() > 1) {
                    removeViewAt(1);
                }
                drawFrame();
            }
        });
        addView(view);
    }

    public void setData(String... tags) {
        this.tags = tags;
        this.drawFrame();
    }

    final void drawFrame() {
        if (tags != null && tags.length > 0) {
            // When the previous batch reached the end of the list, the next batch starts over from
            // the first tag.
            if (index == tags.length) index = 0;
            int len = tags.length;
            // Row breaks are estimated against this fixed width, not the view's measured width,
            // which onLayout uses.
            int screenWidth = 1080;
            int labWidth = 0;
            int paintWidth = MARGIN_HOR;
            int rows = 0;
            int i = index;
            while (i < len && rows < 3) {
                String tag = tags[i];
                TextView text = new TextView(getContext());
                text.setBackgroundColor(Color.parseColor("#fff4dd"));
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, MARGIN_HOR);
                text.setTextColor(Color.parseColor("#ff9600"));
                text.setGravity(Gravity.CENTER);
                text.setPadding(PADDING_HOR, PADDING_VERTICAL, PADDING_HOR, PADDING_VERTICAL);
                text.setText(tag);
                Paint textPaint = text.getPaint();
                labWidth = (int) (textPaint.measureText(tag));
                // Each label adds a 33 px margin, 48 px of padding and its text width. With 100 px
                // texts, the width after five labels is 33 + 5 × 181 = 938. The sixth label
                // reaches 1119 > 1080, starts a new row and resets the width to 214.
                paintWidth = paintWidth + MARGIN_HOR + PADDING_HOR * 2 + labWidth;
                if (paintWidth > screenWidth) {
                    rows++;
                    paintWidth = MARGIN_HOR + PADDING_HOR * 2 + labWidth + MARGIN_HOR;
                }
                // The label that would open a fourth row is neither added nor counted, so it
                // becomes the first label of the next batch.
                if (rows < 3) {
                    index++;
                    addView(text);
                }
                i++;
            }
        }
    }

}
