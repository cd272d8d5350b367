package com.pelvavik.library.le_library.comm.handler;

/**
 * Callback pair for an operation: onCallback carries the result, onFailed carries an error code
 * and message.
 */
public interface OperationHandler<T> {
    
    void onCallback(T map);
    
    void onFailed(int code, String msg);
}
