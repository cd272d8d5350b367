package com.pelvavik.im_library.operation;

/**
 * Split success and failure; the code is 0 for the local null-group case.
 */
public interface OperationHandler<T> {

	void onCallback(T t);

	void onFailed(int code,String message);
}
