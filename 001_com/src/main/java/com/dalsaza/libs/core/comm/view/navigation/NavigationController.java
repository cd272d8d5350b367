package com.dalsaza.libs.core.comm.view.navigation;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalsaza.core_library.R;

/**
 * A screen's title bar, bound to the navigation views of the frame layout
 * (navigation_root_layout with its left/center/right layouts, title and line): title text or view,
 * left (back) and right buttons, background, hiding. The back button calls the listener's popBack.
 */
public class NavigationController {
    public final View mNavigationRootView;
    public final ViewGroup mCenterLayout;
    private final Context context;
    private final ViewGroup leftLayout;
    private final ViewGroup rightLayout;
    private final TextView titleView;
    private final View leftButton;
    private final ImageView rightImage;
    private final TextView rightText;
    private final View line;
    private final NavigationListener listener;
    private View rightButton;

    public NavigationController(View navigationRootView, NavigationListener navigationListener) {
        this.mNavigationRootView = navigationRootView;
        this.context = navigationRootView.getContext();
        this.listener = navigationListener;
        mCenterLayout = navigationRootView.findViewById(R.id.navigation_center_layout);
        leftLayout = navigationRootView.findViewById(R.id.navigation_left_layout);
        rightLayout = navigationRootView.findViewById(R.id.navigation_right_layout);
        titleView = navigationRootView.findViewById(R.id.navigation_title);
        leftButton = navigationRootView.findViewById(R.id.navigation_left_button);
        rightImage = navigationRootView.findViewById(R.id.navigation_image_layout);
        rightText = navigationRootView.findViewById(R.id.navigation_right_button);
        line = navigationRootView.findViewById(R.id.navigation_line);
        rightButton = rightText;
        if (leftButton != null) {
            leftButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popBack();
                }
            });
        }
        setVisible(View.GONE, rightImage, rightText);
    }

    public void popBack() {
        if (listener != null) listener.popBack();
    }

    // ---- title ----

    public void setTitle(String title) {
        setTitle((CharSequence) title);
    }

    public void setTitle(CharSequence title) {
        showOnly(mCenterLayout, titleView);
        if (titleView != null) titleView.setText(title);
    }

    /** Shows view in the middle of the bar instead of the title text. */
    public void setTitle(View view) {
        showOnly(mCenterLayout, view);
    }

    public String getTitle() {
        return titleView == null || titleView.getText() == null ? "" : titleView.getText().toString();
    }

    public View getCenterView() {
        return mCenterLayout;
    }

    // ---- left ----

    /** Replaces the back button with view. */
    public void setLeftButton(View view) {
        showOnly(leftLayout, view);
        setVisible(View.VISIBLE, leftLayout);
    }

    /** Replaces the back button with view, marginDp from the left edge. */
    public void setLeftButton(View view, int marginDp) {
        setLeftButton(view);
        setMargins(view, dp(marginDp), 0);
    }

    public void setLeftButton(CharSequence text, View.OnClickListener onClickListener) {
        setLeftButton(textButton(text, onClickListener), 10);
    }

    public void hideLeftButton() {
        setVisible(View.INVISIBLE, leftLayout);
    }

    // ---- right ----

    public void setRightButton(String text, View.OnClickListener onClickListener) {
        setRightButton((CharSequence) text, onClickListener);
    }

    public void setRightButton(CharSequence text, View.OnClickListener onClickListener) {
        showOnly(rightLayout, rightText);
        if (rightText != null) {
            rightText.setText(text);
            rightText.setOnClickListener(onClickListener);
        }
        rightButton = rightText;
        setVisible(View.VISIBLE, rightLayout);
    }

    public void setRightButton(int drawableRes, View.OnClickListener onClickListener) {
        showOnly(rightLayout, rightImage);
        if (rightImage != null) {
            rightImage.setImageResource(drawableRes);
            rightImage.setOnClickListener(onClickListener);
        }
        rightButton = rightImage;
        setVisible(View.VISIBLE, rightLayout);
    }

    public void setRightButton(View view) {
        showOnly(rightLayout, view);
        rightButton = view;
        setVisible(View.VISIBLE, rightLayout);
    }

    /** Shows view on the right, marginDp from the right edge. */
    public void setRightButton(View view, int marginDp) {
        setRightButton(view);
        setMargins(view, 0, dp(marginDp));
    }

    public View getRightButton() {
        return rightButton;
    }

    public View getRightView() {
        return rightLayout;
    }

    public void hideRightButton(boolean hide) {
        setVisible(hide ? View.INVISIBLE : View.VISIBLE, rightLayout);
    }

    // ---- bar ----

    public void hideNavigation(boolean hide) {
        mNavigationRootView.animate().cancel();
        mNavigationRootView.setTranslationY(0);
        mNavigationRootView.setVisibility(hide ? View.GONE : View.VISIBLE);
    }

    /** Hides by sliding the bar up (animate) or at once. */
    public void hideNavigation(final boolean hide, boolean animate) {
        if (!animate) {
            hideNavigation(hide);
            return;
        }
        int height = mNavigationRootView.getHeight();
        if (!hide) mNavigationRootView.setVisibility(View.VISIBLE);
        mNavigationRootView.animate().translationY(hide ? -height : 0).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                if (hide) mNavigationRootView.setVisibility(View.GONE);
            }
        }).start();
    }

    public void hideNavigationLine(boolean hide) {
        setVisible(hide ? View.GONE : View.VISIBLE, line);
    }

    public void setBackgroundResource(int resId) {
        mNavigationRootView.setBackgroundResource(resId);
    }

    // ---- helpers ----

    private TextView textButton(CharSequence text, View.OnClickListener onClickListener) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextSize(14);
        tv.setGravity(android.view.Gravity.CENTER);
        tv.setOnClickListener(onClickListener);
        return tv;
    }

    /** Makes child the only visible child of parent, adding it when it is not there. */
    private static void showOnly(ViewGroup parent, View child) {
        if (parent == null || child == null) return;
        if (child.getParent() != parent) {
            if (child.getParent() instanceof ViewGroup) ((ViewGroup) child.getParent()).removeView(child);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.gravity = android.view.Gravity.CENTER_VERTICAL;
            parent.addView(child, child.getLayoutParams() instanceof LinearLayout.LayoutParams ? child.getLayoutParams() : lp);
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View c = parent.getChildAt(i);
            c.setVisibility(c == child ? View.VISIBLE : View.GONE);
        }
    }

    private static void setMargins(View view, int left, int right) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            lp.leftMargin = left;
            lp.rightMargin = right;
            view.setLayoutParams(lp);
        }
    }

    private int dp(int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private static void setVisible(int visibility, View... views) {
        for (View v : views) {
            if (v != null) v.setVisibility(visibility);
        }
    }
}
