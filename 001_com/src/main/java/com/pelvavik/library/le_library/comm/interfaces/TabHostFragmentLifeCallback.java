package com.pelvavik.library.le_library.comm.interfaces;

/**
 * 功能描述：回调通知Fragment所在tab的切换
 */
public interface TabHostFragmentLifeCallback {
    /**
     * 当离开该tab时回调
     */
    void onTabHostLeft();

    /**
     * 当点击后回调
     */
    void onTabHostClicked();
}
