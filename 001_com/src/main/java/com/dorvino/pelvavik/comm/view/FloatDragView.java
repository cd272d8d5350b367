package com.dorvino.pelvavik.comm.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dorvino.pelvavik.R;

/**
 * 页面右下角可拖动的悬浮分享按钮，点击交给 listener。
 */
public class FloatDragView {

    public static View addFloatDragView(Activity activity, RelativeLayout container, View.OnClickListener listener) {
        ImageView imageView = new ImageView(activity);
        imageView.setImageResource(R.drawable.share_pic);
        return new ImageFloatDragView(activity).addFloatDragView(activity, container, imageView, listener);
    }
}
