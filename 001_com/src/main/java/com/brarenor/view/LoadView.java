package com.brarenor.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 支付页的加载视图：居中的加载圈
 */
public class LoadView {
    private final FrameLayout root;
    private final ProgressBar progressBar;

    public LoadView(Activity activity) {
        root = new FrameLayout(activity);
        progressBar = new ProgressBar(activity);
        root.addView(progressBar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        progressBar.setVisibility(View.GONE);
    }

    public View getLoadingView() {
        return root;
    }

    public void startLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public void endLoading() {
        progressBar.setVisibility(View.GONE);
    }
}
