package com.dorvino.pelvavik.comm.service

import android.content.Context
import android.text.TextUtils
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation
import com.pelvavik.library.le_library.service.IBusinessService
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI

/**
 * 集团业务服务：把当前用户告诉集团共用的统计服务（神策），让各库上报的事件归到同一用户。
 * 启动时关联已登录的用户；UserOperation 在登录、退出时调用 login / logout。
 */
class LeGroupBusinessService : IBusinessService {

    override fun install(context: Context) {
        super.install(context)
        if (TokenOperation.isLogin(context)) {
            login(TokenOperation.getUserId(context))
        }
    }

    companion object {
        @JvmStatic
        fun login(userId: String?) {
            if (!TextUtils.isEmpty(userId)) {
                SensorsDataAPI.sharedInstance().login(userId)
            }
        }

        @JvmStatic
        fun logout() {
            SensorsDataAPI.sharedInstance().logout()
        }
    }
}
