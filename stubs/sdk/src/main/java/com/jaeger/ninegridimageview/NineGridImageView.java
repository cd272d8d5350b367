// Stand-in for NineGridImageView 1.1 (com.jaeger.ninegridimageview): up to nine square images in a grid (two
// columns for four images, else three), filled and tapped through a NineGridImageViewAdapter.
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class NineGridImageView<T> extends ViewGroup {
    private NineGridImageViewAdapter<T> mAdapter;
    private List<T> mImgDataList = new ArrayList<>();
    private final int mGap;
    private int mMaxSize = 9;

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGap = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    /** Most images shown (at most nine). */
    public void setMaxSize(int maxSize) {
        mMaxSize = maxSize;
    }

    /** The layout style (the grid is the only one here). */
    public void setShowStyle(int showStyle) {
    }

    public void setAdapter(NineGridImageViewAdapter<T> adapter) {
        mAdapter = adapter;
    }

    public void setImagesData(List<T> lists) {
        removeAllViews();
        mImgDataList = lists == null ? new ArrayList<T>() : new ArrayList<>(lists.subList(0, Math.min(mMaxSize, lists.size())));
        if (mAdapter == null) return;
        for (int i = 0; i < mImgDataList.size(); i++) {
            final int index = i;
            final ImageView imageView = mAdapter.generateImageView(getContext());
            imageView.setOnClickListener(v -> mAdapter.onItemImageClick(getContext(), imageView, index, mImgDataList));
            imageView.setOnLongClickListener(v -> mAdapter.onItemImageLongClick(getContext(), imageView, index, mImgDataList));
            addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            mAdapter.onDisplayImage(getContext(), imageView, mImgDataList.get(i), i);
        }
        requestLayout();
    }

    private int columns() {
        return getChildCount() == 4 ? 2 : Math.min(3, Math.max(1, getChildCount()));
    }

    private int cell(int width) {
        return Math.max(0, (width - getPaddingLeft() - getPaddingRight() - mGap * 2) / 3);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int size = cell(width);
        int rows = (getChildCount() + columns() - 1) / columns();
        int spec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) getChildAt(i).measure(spec, spec);
        int height = rows == 0 ? 0 : rows * size + (rows - 1) * mGap + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int size = cell(r - l);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int left = getPaddingLeft() + (i % columns()) * (size + mGap);
            int top = getPaddingTop() + (i / columns()) * (size + mGap);
            child.layout(left, top, left + size, top + size);
        }
    }
}
