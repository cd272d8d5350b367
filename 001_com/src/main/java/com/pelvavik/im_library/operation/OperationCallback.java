package com.pelvavik.im_library.operation;

/**
 * The message text is for display, and the data argument may be null.
 */
public interface OperationCallback<T> {

    void onCallBack(boolean success, String message, T t);
}
