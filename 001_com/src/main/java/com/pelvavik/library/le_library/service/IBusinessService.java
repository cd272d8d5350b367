package com.pelvavik.library.le_library.service;

import android.content.Context;

/**
 * 应用启动时安装的业务（路由、账号...）
 */
public interface IBusinessService {
    void install(Context context);

    void unInstall(Context context);
}
