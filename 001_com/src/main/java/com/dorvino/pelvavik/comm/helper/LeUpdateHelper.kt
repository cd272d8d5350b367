/*
 * Starts an app version check through the shared UpdateHelper and supplies an UpdateOperator for
 * it. The operator's onUpdateRequest builds the request URL, and its parserUpdateJson turns the
 * JSON reply into an UpdateVo. Both update entry points turn on APK auto-download and set a
 * download base path before calling update. They differ only in the boolean flag and the listener
 * they pass. Parsing also updates the message count, the message status and the hotfix load as
 * side effects, before it maps update_way.
 */
package com.dorvino.pelvavik.comm.helper

import android.app.Activity
import android.content.Context
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.model.response.UpdateResponse
import com.dalsaza.libs.core.comm.utils.AppUtils
import com.dalsaza.libs.core.comm.utils.Base64Util
import com.dalsaza.libs.core.comm.utils.GsonHelper
import com.dalsaza.libs.core.comm.utils.LogUtils
import com.pelvavik.library.le_library.comm.network.RequestUtil
import com.pelvavik.library.le_library.comm.operation.MessageOperation
import com.pelvavik.library.le_library.comm.operation.PushOperation
import com.pelvavik.library.le_library.comm.update.IUpdateListener
import com.pelvavik.library.le_library.comm.update.UpdateHelper
import com.pelvavik.library.le_library.comm.update.UpdateListenerImpl
import com.pelvavik.library.le_library.comm.update.UpdateOperator
import com.pelvavik.library.le_library.comm.update.UpdateVo
import com.pelvavik.library.le_library.comm.utils.GlobalUtil
import com.pelvavik.library.le_library.config.LeConstant
import com.dorvino.pelvavik.model.request.MessageRequest
import com.dorvino.pelvavik.model.request.UpdateRequest
import kotlin.jvm.JvmStatic

class LeUpdateHelper {
    companion object {

        @JvmStatic
        fun update(activity: Activity) {
            // These settings are stored on the UpdateHelper singleton, so every call sets them
            // again before update starts.
            UpdateHelper.getInstance().isAutoDownloadAPK = true
            UpdateHelper.getInstance().setBasePath(GlobalUtil.getDownloaderPath(activity))
            // Uses a default UpdateListenerImpl bound to the activity. The overload below takes
            // the caller's listener and passes true instead of false.
            UpdateHelper.getInstance().update(activity, false, getDefaultUpdateOperator(activity),UpdateListenerImpl(activity))
        }

        @JvmStatic
        fun update(activity: Activity,listener: IUpdateListener) {
            UpdateHelper.getInstance().isAutoDownloadAPK = true
            UpdateHelper.getInstance().setBasePath(GlobalUtil.getDownloaderPath(activity))
            UpdateHelper.getInstance().update(activity,true,getDefaultUpdateOperator(activity),listener)
        }

        //默认的更新适配器
        @JvmStatic
        fun getDefaultUpdateOperator(context: Context?): UpdateOperator? {
            // Returns null when context is null, and update then receives a null operator.
            return context?.let { object : UpdateOperator() {
                override fun onUpdateRequest(): String {
                    val request = UpdateRequest()
                    request.header = RequestUtil.createRequestHeader(context, "default")
                    val body = UpdateRequest.UpdateRequestBody()
                    body.push_id = PushOperation.getPushToken(context)
                    request.body = body
                    // The version code is set on the same body after it is attached to the
                    // request, so it still ends up in the serialized JSON.
                    request.body.version_code = AppUtils.getAppVersionCode(context)
                    val requestJson = GsonHelper.build().toJson(request)
                    // The whole request is serialized to JSON, encoded by Base64Util.nativeEnCode,
                    // and appended as the json query parameter of sys/verifyVersion under
                    // URL_BASE.
                    val json = Base64Util.nativeEnCode(requestJson)
                    val requestUrl = LeConstant.API.URL_BASE + "sys/verifyVersion?json=" + json
                    LogUtils.i("update","updateJson requestUrl: $requestUrl")
                    LogUtils.i("update","updateJson requestJson: $requestJson")
                    return requestUrl
                }

                override fun parserUpdateJson(updateJson: String?): UpdateVo? {
                    LogUtils.i("update","updateJson response: $updateJson")
                    // A malformed reply is caught and treated as null, so a parse failure gives no
                    // update prompt instead of a crash.
                    val response = try { GsonHelper.build().fromJson(updateJson, UpdateResponse::class.java) } catch (e: Exception) { e.printStackTrace();null }
                    if (response == null || response.body == null) {//更新信息不正确，不进行提示更新
                        return null
                    } else {
                        // The stored message count is seeded from user_msg_status only while it is
                        // still 0, and a nonzero stored count is kept.
                        val count = GlobalUtil.getMessageCount(context)
                        if (count == 0) {
                            GlobalUtil.setMessageCount(context,response.body!!.user_msg_status)
                        }

                        LogUtils.i("hotfix","hotfix1:" + response.body!!.hotfix_url)
                        // The message status update and the hotfix load run on every parsed reply,
                        // even when update_way means no update.
                        MessageOperation.updateMessageStatus(context, MessageRequest.TYPE_PROMOTION, "" + response.body!!.user_msg_status)
                        HotFixHelper.loadHotFix(context,response.body!!.hotfix_url)
                        // update_way codes 0 to 4 map to NONE, UPDATE, SILENCE, FORCE and FREE.
                        // Any other number stays NONE, so 7 gives no update.
                        var update_way = UpdateVo.UpdateStatus.NONE
                        when (response.body!!.update_way) {
                            0 -> update_way = UpdateVo.UpdateStatus.NONE
                            1 -> update_way = UpdateVo.UpdateStatus.UPDATE
                            2 -> update_way = UpdateVo.UpdateStatus.SILENCE
                            3 -> update_way = UpdateVo.UpdateStatus.FORCE
                            4 -> update_way = UpdateVo.UpdateStatus.FREE
                        }
                        // The version, title, detail, download URL and size are copied straight
                        // from the reply, with the launcher icon resource as the icon.
                        return UpdateVo(response.body!!.version, response.body!!.title,response.body!!.detail, response.body!!.download_url, response.body!!.size, update_way, R.mipmap.ic_launcher)
                    }
                }
            } }
        }
    }
}
