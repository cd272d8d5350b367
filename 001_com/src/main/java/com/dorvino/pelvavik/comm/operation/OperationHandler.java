/*
 * Callback pair: a result of type T, or an error type and message.
 */
package com.dorvino.pelvavik.comm.operation;

public interface OperationHandler<T> {
    void onCallback(T response) ;
    void onFailed(int errorType,String message) ;
}
