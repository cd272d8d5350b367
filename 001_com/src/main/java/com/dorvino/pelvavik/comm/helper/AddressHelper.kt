/*
 * Opens the address management screen for a result, passing the page the request came from, the
 * currently selected address id and the H5 address object from the web view.
 */
package com.dorvino.pelvavik.comm.helper

import android.content.Context
import android.content.Intent
import com.dorvino.pelvavik.ui.activity.address.AddressManageActivity
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import com.pelvavik.library.le_library.ui.webview.X5WebViewFragment

object AddressHelper {


    const val INTENT_FROM_PAGE_BUNDLE = "INTENT_FROM_PAGE_BUNDLE"
    /**
     * 申请返回code
     */
    const val CODE_WEB_FOR_RESULT = 11201
    const val FROM_WEB = "web"

    /**
     * 选择收货地址，有选择逻辑的地址管理页面
     *
     * @param context
     * @param from      从哪里跳转进来的
     * @param addressId 当前选中的收货地址ID
     */
    @JvmStatic
    fun selectAddress(context: Context, requestCode:Int, from: String, addressId: String? = null, h5AddressObject: X5WebViewFragment.H5AddressObject) {
        val intent = Intent()
        intent.putExtra(INTENT_FROM_PAGE_BUNDLE, from)
        intent.putExtra(X5WebViewFragment.INTENT_ADDRESS_ID_BUNDLE, addressId)
        intent.putExtra(X5WebViewFragment.INTENT_RESULT_ADDRESS_INFO, h5AddressObject)
        // isClickable is always set to true here, and the caller's requestCode, such as
        // CODE_WEB_FOR_RESULT, goes to NavigationUtil.navigationToForResult.
        intent.putExtra("isClickable", true)
        NavigationUtil.navigationToForResult(context, AddressManageActivity::class.java, intent, requestCode)
    }
}
