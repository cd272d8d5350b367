/*
 * Generic result callback where VO is the success payload type and ER the error payload type.
 */
package com.pelvavik.library.le_library.frame.mvp;

/**
 * 主页面回调
 */
public interface IBaseMvpCallback<VO,ER> {

    public void onSuccess(String type,VO viewObject);

    public void onFailed(int type,ER errorData);

}
