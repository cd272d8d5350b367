/*
 * Declares a generic callback interface that hands one result of type T back to the caller.
 */
package com.pelvavik.library.le_library.comm.operation;

public class BaseRequestOperation{

    public interface OperationListener<T> {
        public void onCallBack(T result);
    }

}
