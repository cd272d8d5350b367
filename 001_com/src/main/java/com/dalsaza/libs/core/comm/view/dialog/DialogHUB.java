package com.dalsaza.libs.core.comm.view.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A screen's state views, laid over its content: a progress view (showProgress covers the content,
 * showTransparentProgress keeps it visible), a message view (empty data, errors; tapping it calls
 * the given listener) and a network error view. dismiss() removes whichever is shown. The views come
 * from the DialogUiBuilders set on the hub, or plain defaults.
 */
public class DialogHUB {
    private Activity activity;
    private ViewGroup host;
    private FrameLayout overlay;
    private DialogUiBuilder progressUiBuilder;
    private DialogUiBuilder messageViewUiBuilder;
    private DialogUiBuilder netErrorUiBuilder;
    private int backgroundColor = Color.WHITE;
    private int marginTop;
    private int marginBottom;
    private boolean showingProgress;
    /** True while the network error view is shown. */
    public boolean isErrorViewShowing;

    /**
     * Lays the views over root when it can hold an overlay (a FrameLayout or RelativeLayout),
     * otherwise over the activity's content.
     */
    public void bindDialog(Activity activity, View root) {
        this.activity = activity;
        if (root instanceof FrameLayout || root instanceof RelativeLayout) {
            host = (ViewGroup) root;
        } else if (activity != null) {
            host = activity.findViewById(android.R.id.content);
        }
    }

    public void setProgressUiBuilder(DialogUiBuilder builder) {
        this.progressUiBuilder = builder;
    }

    public void setMessageViewUiBuilder(DialogUiBuilder builder) {
        this.messageViewUiBuilder = builder;
    }

    public void setNetErrorUiBuilder(DialogUiBuilder builder) {
        this.netErrorUiBuilder = builder;
    }

    /** Background of the covering views (progress, message, error). */
    public void setDialogBackground(int color) {
        this.backgroundColor = color;
        if (overlay != null && overlay.getTag() != null) overlay.setBackgroundColor(color);
    }

    /** Leaves top/bottom pixels of the screen (e.g. a title bar) uncovered. */
    public void setMarginTopAndBottom(int top, int bottom) {
        this.marginTop = top;
        this.marginBottom = bottom;
        if (overlay != null) overlay.setLayoutParams(overlayParams());
    }

    public void showProgress() {
        show(progressView(null), true, false);
        showingProgress = true;
    }

    public void showTransparentProgress() {
        showTransparentProgress(null);
    }

    /** Progress over the visible content; message (e.g. "loading...") is shown under it. */
    public void showTransparentProgress(String message) {
        show(progressView(message), false, false);
        showingProgress = true;
    }

    public boolean isShowingProgress() {
        return showingProgress;
    }

    public void showMessageView(String message, View.OnClickListener listener) {
        View view = build(messageViewUiBuilder, message);
        if (listener != null) view.setOnClickListener(listener);
        show(view, true, false);
    }

    public void showNotErrorView(View.OnClickListener listener) {
        showNotErrorView(listener, false);
    }

    /** The network error view; transparent leaves the content visible under it. */
    public void showNotErrorView(View.OnClickListener listener, boolean transparent) {
        View view = build(netErrorUiBuilder, "网络异常，点击重试");
        if (listener != null) view.setOnClickListener(listener);
        show(view, !transparent, true);
    }

    public void dismiss() {
        showingProgress = false;
        isErrorViewShowing = false;
        if (overlay != null) {
            overlay.removeAllViews();
            overlay.setVisibility(View.GONE);
        }
    }

    private View progressView(String message) {
        if (progressUiBuilder != null && TextUtils.isEmpty(message)) return build(progressUiBuilder, null);
        LinearLayout box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        box.addView(new ProgressBar(activity));
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(activity);
            text.setText(message);
            box.addView(text);
        }
        return box;
    }

    private View build(DialogUiBuilder builder, String message) {
        View view;
        if (builder != null) {
            view = builder.onViewCreate(LayoutInflater.from(activity));
            builder.onViewDraw(view, message);
        } else {
            TextView text = new TextView(activity);
            text.setGravity(Gravity.CENTER);
            text.setText(message);
            view = text;
        }
        return view;
    }

    private void show(View content, boolean cover, boolean error) {
        if (host == null) return;
        if (overlay == null || overlay.getParent() != host) {
            overlay = new FrameLayout(activity);
            overlay.setClickable(true);
            host.addView(overlay, overlayParams());
        }
        overlay.removeAllViews();
        showingProgress = false;
        isErrorViewShowing = error;
        overlay.setTag(cover ? Boolean.TRUE : null);
        overlay.setBackgroundColor(cover ? backgroundColor : Color.TRANSPARENT);
        overlay.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        overlay.setVisibility(View.VISIBLE);
        overlay.bringToFront();
    }

    private ViewGroup.MarginLayoutParams overlayParams() {
        ViewGroup.MarginLayoutParams lp = host instanceof RelativeLayout
                ? new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                : new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.setMargins(0, marginTop, 0, marginBottom);
        return lp;
    }
}
