/*
 * Business service whose install and uninstall only call the IBusinessService defaults, adding no
 * behavior of its own.
 */
package com.dorvino.pelvavik.comm.service

import android.content.Context
import com.pelvavik.library.le_library.service.IBusinessService

/**
 *
 * Application生成事件监听服务
 */
class ApplicationCreateService : IBusinessService {

    override fun install(context: Context) {
        super.install(context)
    }


    override fun unInstall(context: Context) {
        super.unInstall(context)
    }

    companion object {
    }

}
