package com.dorvino.pelvavik.ui.activity.product

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import com.dalsaza.libs.core.comm.utils.ToastUtils
import com.dorvino.pelvavik.ui.activity.WebViewActivity
import com.pelvavik.library.le_library.config.LeSettingInfo

/**
 * 周期购"先签约，后周期购"：打开设置里的周期购签约页(return_cycle_buy_url)，带上活动id。
 */
class CycleSignActivity : WebViewActivity() {

    companion object {
        fun push(activity: Activity, activityId: String?) {
            val signUrl = LeSettingInfo.setting.return_cycle_buy_url
            if (signUrl.isNullOrEmpty()) {
                ToastUtils.showMessage(activity, "暂不支持签约")
                return
            }
            val url = Uri.parse(signUrl).buildUpon().appendQueryParameter("activity_id", activityId ?: "").build().toString()
            val intent = Intent().putExtra("url", url).putExtra("title", true).putExtra("share", false)
            NavigationUtil.navigationTo(activity, CycleSignActivity::class.java, intent)
        }
    }
}
