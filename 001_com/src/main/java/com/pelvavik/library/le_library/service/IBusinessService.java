package com.pelvavik.library.le_library.service;

import android.content.Context;

/**
 * 应用启动时安装的业务（路由、账号...）；实现类先调用 super.install / super.unInstall，默认什么也不做。
 */
public interface IBusinessService {
    default void install(Context context) {
    }

    default void unInstall(Context context) {
    }
}
