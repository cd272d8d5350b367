package com.dorvino.pelvavik.comm.service

import android.app.Activity
import android.content.Context
import com.dorvino.pelvavik.comm.helper.BonreeHelper
import com.hyphenate.EMConnectionListener
import com.dalsaza.libs.core.comm.bus.BusManager
import com.dalsaza.libs.core.comm.utils.AppUtils
import com.dalsaza.libs.core.comm.utils.ChannelUtil
import com.liulishuo.filedownloader.FileDownloader
import com.obretor.pushsdk.PushSdkApi
import com.pelvavik.im_library.operation.IMOperation
import com.pelvavik.library.le_library.comm.helper.LocationHelper
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.service.IBusinessService
import java.lang.ref.WeakReference

/**
 * 第三方插件服务：启动页 appInit 时安装应用用到的第三方服务（下载器、性能监测、推送、定位）。
 * ImConnectionListener 把环信连接状态以 IM_STATUS 事件转给界面（IMBaseActivity 注册）。
 */
class ThirdPlugService : IBusinessService {

    override fun install(context: Context) {
        super.install(context)
        FileDownloader.setup(context)
        BonreeHelper.init(context)
        LocationHelper.getInstance().init(context)
        // PUSH_KEY 为 0 的构建模式不注册推送；注册结果（token）由 IxtPushReceiver 保存
        if (LeConstant.KEYS.PUSH_KEY != 0) {
            PushSdkApi.register(context, PUSH_APP_ID, ChannelUtil.getChannel(context), AppUtils.getAppVersion(context))
        }
    }

    /**
     * 环信连接监听：回调在环信的线程，状态在界面线程以 IM_STATUS 发出（IMOperation 的状态码）。
     */
    class ImConnectionListener(activity: Activity) : EMConnectionListener {
        private val activityRef = WeakReference(activity)

        override fun onConnected() {
            post(IMOperation.IM_STATUS_ONLINE)
        }

        override fun onDisconnected(errorCode: Int) {
            post(IMOperation.IM_STATUS_OFFLINE)
        }

        private fun post(status: Int) {
            activityRef.get()?.runOnUiThread {
                BusManager.getInstance().postEvent(IMOperation.IM_STATUS, status)
            }
        }
    }

    companion object {
        /** 推送网关分配给本应用的 appId */
        const val PUSH_APP_ID = 1908203119
    }
}
