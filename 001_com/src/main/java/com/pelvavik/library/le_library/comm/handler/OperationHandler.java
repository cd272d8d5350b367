/*
 * Abstract callback that receives either a typed result or a failure code with a message.
 */
package com.pelvavik.library.le_library.comm.handler;

public abstract class OperationHandler<T> {
    
    public abstract void onCallback(T map);
    
    public abstract void onFailed(int code, String msg);
}
