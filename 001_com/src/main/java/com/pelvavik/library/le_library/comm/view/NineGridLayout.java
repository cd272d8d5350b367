package com.pelvavik.library.le_library.comm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalsaza.libs.core.comm.utils.ViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to max images in a grid of square cells; subclasses load each image and handle taps.
 * With fit on, the grid always has three columns; otherwise one image fills a wider cell and two
 * or four images use two columns.
 */
public abstract class NineGridLayout extends ViewGroup {

    protected Context context;
    private final int spacing;
    private final List<String> urls = new ArrayList<>();
    private boolean fit = true;
    private int columns = 3;

    public NineGridLayout(Context context) {
        this(context, null);
    }

    public NineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        spacing = ViewUtil.dip2px(context, 4);
    }

    protected abstract void displayImage(ImageView imageView, String url);

    protected abstract void onClickImage(int i, String url, List<String> urlList);

    public void isFit(boolean fit) {
        this.fit = fit;
    }

    public void setUrlList(List<String> urlList, int max) {
        urls.clear();
        if (urlList != null) {
            urls.addAll(urlList.subList(0, Math.min(max, urlList.size())));
        }
        int n = urls.size();
        columns = fit ? 3 : (n == 1 ? 1 : (n == 2 || n == 4) ? 2 : 3);
        removeAllViews();
        for (int i = 0; i < n; i++) {
            final int index = i;
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickImage(index, urls.get(index), urls);
                }
            });
            addView(image);
            displayImage(image, urls.get(i));
        }
        requestLayout();
    }

    protected int cellSize(int width) {
        int cell = (width - getPaddingLeft() - getPaddingRight() - spacing * (columns - 1)) / columns;
        return columns == 1 ? Math.min(cell, width * 2 / 3) : cell;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int cell = cellSize(width);
        int childSpec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childSpec, childSpec);
        }
        int rows = (getChildCount() + columns - 1) / columns;
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * spacing + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = cellSize(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % columns) * (cell + spacing);
            int top = getPaddingTop() + (i / columns) * (cell + spacing);
            getChildAt(i).layout(left, top, left + cell, top + cell);
        }
    }
}
