package com.dorvino.pelvavik.ui.activity.user

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.UserOperation
import com.dorvino.pelvavik.model.response.UserInfoResponse
import com.dorvino.pelvavik.ui.activity.WebViewActivity
import com.dalsaza.libs.core.comm.utils.DeviceUtil
import com.dalsaza.libs.core.comm.view.ViewHelper
import com.pelvavik.library.le_library.config.LeSettingInfo
import com.pelvavik.library.le_library.ui.BaseActivity

/**
 * 设置：个人中心左上角进入。账户管理、钱包、常购门店带上个人中心的用户信息（BUNDLE_USERINFO）；
 * 修改密码、投诉建议、关于、客服电话、版本号，以及退出登录。
 */
class AppSettingActivity : BaseActivity(), View.OnClickListener {

    private var userInfo: UserInfoResponse.UserInfoBody? = null

    override fun onLayoutInflate(): Int = R.layout.activity_app_setting

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigationController.setTitle("设置")
        userInfo = intent.getSerializableExtra(BUNDLE_USERINFO) as? UserInfoResponse.UserInfoBody
        ViewHelper.get(this).id(R.id.textView_service_phone, R.id.textView_app_version)
            .text(LeSettingInfo.get().setting.tel, getAppVersion(this))
        ViewHelper.get(this).id(R.id.view_account_manager, R.id.view_my_wallet, R.id.view_often_buy_store,
            R.id.view_change_password, R.id.view_suggestion, R.id.view_about, R.id.view_call, R.id.button_logout)
            .listener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.view_account_manager -> pushWithUserInfo(UserAccountManagerActivity::class.java)
            R.id.view_my_wallet -> pushWithUserInfo(UserMyWalletActivity::class.java)
            R.id.view_often_buy_store -> pushWithUserInfo(OftenBuyStoreActivity::class.java)
            R.id.view_change_password -> pushActivity(Intent(this, FindPasswordActivity::class.java).putExtra("findPwd", "修改密码"))
            R.id.view_suggestion -> pushActivity(SuggestionActivity::class.java)
            R.id.view_about -> pushActivity(Intent(this, WebViewActivity::class.java).putExtra("url", LeSettingInfo.get().setting.about_url))
            R.id.view_call -> DeviceUtil.call(this, LeSettingInfo.get().setting.tel)
            R.id.button_logout -> {
                UserOperation.loginOut(this)
                finish()
            }
        }
    }

    private fun pushWithUserInfo(target: Class<out Activity>) {
        pushActivity(target, Intent().putExtra(BUNDLE_USERINFO, userInfo))
    }

    companion object {
        /** 用户信息（UserInfoResponse.UserInfoBody）的 extra 名；钱包把积分数以同名交给 UserIntegralActivity */
        const val BUNDLE_USERINFO = "intent_userinfo"

        /** 当前版本号，如 "V4.2.0" */
        fun getAppVersion(activity: Activity): String {
            return try {
                "V" + activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
            } catch (e: Exception) {
                ""
            }
        }
    }
}
