package com.pelvavik.library.le_library.comm.impl;

import android.view.animation.Animation;

/**
 * 动画监听的空实现，只覆盖需要的回调
 */
public abstract class AnimationListenerImpl implements Animation.AnimationListener {
    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
