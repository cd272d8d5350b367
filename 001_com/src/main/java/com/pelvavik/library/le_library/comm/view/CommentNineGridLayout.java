package com.pelvavik.library.le_library.comm.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.pelvavik.library.le_library.comm.helper.ImageHelper;

import java.util.List;

import library.liuyh.com.lelibrary.R;

/**
 * The images of a review in a nine-grid; a tap reports the image, its index and all urls. With a
 * video attached, a play mark sits on the first image.
 */
public class CommentNineGridLayout extends NineGridLayout {

    public interface OnClickCallback {
        void onClickCallback(int index, String url, String[] allUrls);
    }

    private OnClickCallback onClickCallback;
    private boolean videoIconVisible;
    private Drawable videoIcon;

    public CommentNineGridLayout(Context context) {
        super(context);
    }

    public CommentNineGridLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnClickCallback(OnClickCallback callback) {
        onClickCallback = callback;
    }

    public void setVideoIconVisible(boolean visible) {
        videoIconVisible = visible;
        invalidate();
    }

    @Override
    protected void displayImage(ImageView imageView, String url) {
        ImageHelper.with(context).load(url, R.drawable.seat_goods231x231).into(imageView);
    }

    @Override
    protected void onClickImage(int i, String url, List<String> urlList) {
        if (onClickCallback != null) {
            onClickCallback.onClickCallback(i, url, urlList.toArray(new String[0]));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View first = getChildAt(0);
        if (!videoIconVisible || first == null) {
            return;
        }
        if (videoIcon == null) {
            videoIcon = getResources().getDrawable(R.drawable.product_video_icon);
        }
        int size = Math.min(first.getWidth(), first.getHeight()) / 3;
        int left = first.getLeft() + (first.getWidth() - size) / 2;
        int top = first.getTop() + (first.getHeight() - size) / 2;
        videoIcon.setBounds(left, top, left + size, top + size);
        videoIcon.draw(canvas);
    }
}
