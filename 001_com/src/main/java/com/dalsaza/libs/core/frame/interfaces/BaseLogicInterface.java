package com.dalsaza.libs.core.frame.interfaces;

import android.view.View;

/**
 * @Description 屏次的“业务骨架 ”（抽离业务模板 规范刷新方式）
 * 请求数据 - onRequestData
 * 初始化View - onInitView
 * 刷新UI - onUpdateUi
 * <p>
 */
public interface BaseLogicInterface<T> {

    //获取数据
    T onRequestData();

    //初始化View
    void onInitView(View view);

    //更新UI
    void onUpdateUi(T t);

}
