/*
 * Holds a generic callback interface that hands back one result value.
 */
package com.dorvino.pelvavik.comm.operation;

public class BaseRequestOperation {

	public interface OperationListener<T> {
		void onCallBack(T t);
	}
}
