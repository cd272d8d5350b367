/*
 * Business service that, on install, seeds a shared static holder with an empty UserInfoBody;
 * update replaces that value.
 */
package com.dorvino.pelvavik.comm.service

import android.content.Context
import com.dorvino.pelvavik.model.response.UserInfoResponse
import com.pelvavik.library.le_library.service.IBusinessService

@Deprecated("还未完成逻辑")
class AccountBusinessService : IBusinessService {

    override fun install(context: Context) {
        super.install(context)
        // Install overwrites any user info stored earlier through update.
        userInfo = UserInfoResponse.UserInfoBody()
    }


    override fun unInstall(context: Context) {
        super.unInstall(context)
    }

    companion object get {

        var userInfo: UserInfoResponse.UserInfoBody? = null

        fun update(userInfo: UserInfoResponse.UserInfoBody) {
            get.userInfo = userInfo
        }
    }

}
