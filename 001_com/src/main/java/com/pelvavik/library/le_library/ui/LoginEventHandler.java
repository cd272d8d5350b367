/*
 * Callback that receives a string tag after a login event.
 */
package com.pelvavik.library.le_library.ui;

/**
 * Activity 可实现此接口
 */
public interface LoginEventHandler {

    void afterLoginEvent(String eventTag);
}
