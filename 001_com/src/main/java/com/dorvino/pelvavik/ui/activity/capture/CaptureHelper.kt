package com.dorvino.pelvavik.ui.activity.capture

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import com.dorvino.pelvavik.ui.activity.WebViewActivity
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity
import com.dorvino.pelvavik.ui.activity.product.ProductLauncherVo
import com.dorvino.pelvavik.ui.activity.user.LoginActivity
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation
import com.pelvavik.library.le_library.model.QrShopVo

/**
 * What a scanned code or a login-only link leads to.
 */
object CaptureHelper {

    /**
     * A link that needs a signed-in user: with nobody signed in the login screen opens with [nextUrl] as the
     * step after it, and true tells the caller to stop; signed in, false lets the caller go on.
     */
    fun parserLogin(activity: Context, url: String?, nextUrl: String): Boolean {
        if (TokenOperation.isLogin(activity)) return false
        NavigationUtil.navigationNext(activity, Intent(activity, LoginActivity::class.java), nextUrl)
        return true
    }

    /**
     * A product code (letters and digits only) opens that product in [shop]; anything else is a link and goes
     * through the URL bus / web view.
     */
    fun onScan(activity: Activity, code: String, shop: QrShopVo?) {
        if (code.all { it.isLetterOrDigit() }) {
            val launcherVo = ProductLauncherVo()
            launcherVo.pagerType = "store_pager"
            launcherVo.sku = code
            launcherVo.shopVo = shop
            ProductDetailActivity.invokeActivity(activity, launcherVo)
        } else {
            WebViewActivity.pushBusUrl(activity, code)
        }
    }
}
