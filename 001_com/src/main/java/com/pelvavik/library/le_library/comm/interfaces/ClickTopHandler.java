package com.pelvavik.library.le_library.comm.interfaces;

/***
 * <pre>
 *     desc   : 点击其他tab 触发 当前tab是否滑动到顶部的监听
 * </pre>
 */
public interface ClickTopHandler {
    /**
     * 点击其他tab 触发 当前tab是否滑动到顶部的监听
     */
     void setClickToTop();
}
