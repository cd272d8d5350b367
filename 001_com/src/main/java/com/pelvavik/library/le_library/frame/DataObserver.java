package com.pelvavik.library.le_library.frame;

/**
 * 页面数据的观察者（ActivityDelegate.addObserver）
 */
public interface DataObserver {
}
