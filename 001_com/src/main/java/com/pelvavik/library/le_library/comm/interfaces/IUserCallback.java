package com.pelvavik.library.le_library.comm.interfaces;

/**
 * @Description 用户回调接口
 **/
public interface IUserCallback {
    /**
     * <P>
     *     loginChecked:检查登录状态
     *
     * </P>
     * @return true：已登录，false:  未登录
     */
    boolean loginChecked();
}
