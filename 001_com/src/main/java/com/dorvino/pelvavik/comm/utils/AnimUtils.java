/*
 * Static helpers that drive view animations with ObjectAnimator and AnimatorSet. Each method
 * builds its animators, wires any listeners and starts them right away, and returns nothing to the
 * caller. The search-head method does more than slide views: on each frame it also resizes the
 * header and the placeholder, so the space they take in the layout shrinks or grows with the
 * slide. The other methods only change the scale, position or alpha of a single view.
 */
package com.dorvino.pelvavik.comm.utils;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class AnimUtils {

    /**
     * 隐藏/显示搜索头部动画
     * @param headView headView顶部背景
     * @param contentView 内容区域空白占位View
     * @param headHeight 头部高度
     * @param contentHeight 内容区域空白占位View的高度
     * @param isHide    是否隐藏  true为隐藏动画，false为显示动画
     */
    public static void doHideSearchHeadAnimator(final View headView, final View contentView, final int headHeight, final int contentHeight, final boolean isHide) {
        // Both views travel the full combined height. For example, with headHeight 100 and
        // contentHeight 50, the distance is 150, so hiding runs translationY from 0 to -150 and
        // showing runs it from -150 back to 0.
        int distance = headHeight + contentHeight;
        ObjectAnimator headAnim, contentAnim;
        if (isHide) {
            headAnim = ObjectAnimator.ofFloat(headView, "translationY", 0, -distance);
            contentAnim = ObjectAnimator.ofFloat(contentView, "translationY", 0, -distance);
        } else {
            headAnim = ObjectAnimator.ofFloat(headView, "translationY", -distance, 0);
            contentAnim = ObjectAnimator.ofFloat(contentView, "translationY", -distance, 0);
        }
        headAnim.setDuration(350);
        contentAnim.setDuration(350);

        // Both animators share the 350 ms duration and the same value range, so they run in step.
        // This listener resizes only the header while the offset is within the header's own
        // height. The header's layout params are cast to RelativeLayout.LayoutParams, so headView
        // must sit in a RelativeLayout or the cast fails.
        headAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float floatValue = (float) animation.getAnimatedValue();
                int dy = (int) floatValue;
                if (isHide) {
                    // While hiding, the header height shrinks frame by frame as headHeight + dy.
                    // With headHeight 100, dy -60 gives 40, and at dy -100 it reaches 0.
                    if (-dy <= headHeight) {
                        RelativeLayout.LayoutParams headParams = (RelativeLayout.LayoutParams) headView.getLayoutParams();
                        headParams.height = headHeight + dy;
                        headView.setLayoutParams(headParams);
                    }
                } else {
                    // While showing, the placeholder is first set back to its full height before
                    // the header grows back from 0 to headHeight. Otherwise the placeholder would
                    // keep the reduced height it was given while hiding.
                    if (-dy < headHeight) {
                        LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                        if (contentParams.height != contentHeight) {
                            contentParams.height = contentHeight;
                            contentView.setLayoutParams(contentParams);
                        }

                        RelativeLayout.LayoutParams headParams = (RelativeLayout.LayoutParams) headView.getLayoutParams();
                        headParams.height = headHeight + dy;
                        headView.setLayoutParams(headParams);
                    }

                }

            }
        });

        // This listener handles the part of the travel beyond the header height, so it only
        // resizes contentView. contentView's params are cast to LinearLayout.LayoutParams, so its
        // parent must be a LinearLayout.
        contentAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float floatValue = (float) animation.getAnimatedValue();
                int dy = (int) floatValue;
                if (isHide) {
                    // Once the header has passed fully out of view, its height is pinned to 0 and
                    // the placeholder shrinks. With 100/50, dy -120 gives a placeholder height of
                    // 100 - 120 + 50 = 30, and dy -150 gives 0.
                    if (-dy > headHeight) {
                        RelativeLayout.LayoutParams headParams = (RelativeLayout.LayoutParams) headView.getLayoutParams();
                        if (headParams.height != 0) {
                            headParams.height = 0;
                            headView.setLayoutParams(headParams);
                        }

                        LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                        contentParams.height = headHeight + dy + contentHeight;
                        contentView.setLayoutParams(contentParams);
                    }
                } else {
                    // While showing, the placeholder grows back first, over the early part of the
                    // travel. With 100/50, dy -150 gives 0 and dy -100 gives 50. The header
                    // listener then takes over for the rest.
                    if (-dy >= headHeight) {
                        LinearLayout.LayoutParams contentParams = (LinearLayout.LayoutParams) contentView.getLayoutParams();
                        contentParams.height = headHeight + dy + contentHeight;
                        contentView.setLayoutParams(contentParams);
                    }
                }
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        AnimatorSet.Builder play = animatorSet.play(headAnim);
        // With no placeholder height, only the header animation plays, so the content listener
        // never runs.
        if (contentHeight != 0) {
            play.with(contentAnim);
        }
        animatorSet.start();
    }

    /**
     * 启动签到动画
     *
     * @param view 进行缩放的控件
     */
    public static void startSignInAnim(View view) {
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.07f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.07f, 1.0f);
        scaleXAnimator.setDuration(750);
        scaleYAnimator.setDuration(750);
        // A repeat count of -1 loops forever, so the view pulses up to 107% and back every 750 ms
        // until its animators are stopped elsewhere.
        scaleXAnimator.setRepeatCount(-1);
        scaleYAnimator.setRepeatCount(-1);
        scaleXAnimator.setRepeatMode(ObjectAnimator.RESTART);
        scaleYAnimator.setRepeatMode(ObjectAnimator.RESTART);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(scaleXAnimator).with(scaleYAnimator);


        animatorSet.start();
    }

    /**
     * 启动签到 钱包飞动画
     *
     * @param view
     * @param from 动画开始位置
     * @param to   动画结束位置
     */
    public static void startSignWalletDisplayAnim(final View view, View from, View to) {
        final int[] fromLocation = new int[2];
        final int[] toLocation = new int[2];
        from.getLocationInWindow(fromLocation);
        to.getLocationInWindow(toLocation);
        view.clearAnimation();
        // The view is first placed at the source's window coordinates so that it starts where the
        // source is.
        view.setX(fromLocation[0]);
        view.setY(fromLocation[1]);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(view, "scaleX", 0f, 1.2f, 1.0f);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(view, "scaleY", 0f, 1.2f, 1.0f);
        scaleXAnimator.setDuration(700);
        scaleYAnimator.setDuration(700);
        ObjectAnimator moveXAnimator = ObjectAnimator.ofFloat(view, "translationX", fromLocation[0], toLocation[0]);
        ObjectAnimator moveYAnimator = ObjectAnimator.ofFloat(view, "translationY", fromLocation[1], toLocation[1]);
        moveXAnimator.setDuration(1000);
        moveYAnimator.setDuration(1000);
        AnimatorSet animatorSet = new AnimatorSet();
        // The 700 ms pop-in scale runs first. Each before() call is made on the same builder, so
        // both move animators start together when the scale ends and run for 1000 ms.
        animatorSet.play(scaleXAnimator).with(scaleYAnimator).before(moveXAnimator).before(moveYAnimator);
        animatorSet.start();
    }

    /**
     * 透明度动画
     *
     * @param imageView
     */
    public static void translucentAnim(ImageView imageView) {
        // The alpha rises through fixed keyframes from 0 to 1 over 200 ms.
        final ObjectAnimator translucentAnim = ObjectAnimator.ofFloat(imageView, "alpha", 0, 0.2f, 0.5f, 0.7f, 0.9f, 1);
        translucentAnim.setDuration(200);
        translucentAnim.setRepeatCount(0);
        translucentAnim.start();
        // The view is made visible after the fade starts, so it first appears at the animator's
        // current alpha rather than at full opacity.
        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * 透明度动画
     *
     * @param imageView
     */
    public static void transparentAnim(ImageView imageView, Animator.AnimatorListener listener) {
        final ObjectAnimator fadeOutAnim = ObjectAnimator.ofFloat(imageView, "alpha", 1, 0.9f, 0.7f, 0.5f, 0.2f, 0);
        fadeOutAnim.setDuration(200);
        fadeOutAnim.setRepeatCount(0);
        fadeOutAnim.start();
        // The listener is added to the fade-out animator, which takes alpha from 1 to 0 over 200
        // ms and leaves the view transparent but still visible.
        fadeOutAnim.addListener(listener);
    }
}
