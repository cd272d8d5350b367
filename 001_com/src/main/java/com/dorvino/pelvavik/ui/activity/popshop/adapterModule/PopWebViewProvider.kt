/*
 * Binds an H5 row of view type 999 into adapter_pop_webview. On each bind it makes the row
 * full-span in a staggered grid, then loads the row's settingUrl into the LeWebView with id
 * webview. The callback passed to the constructor is held in a public, mutable property.
 */
package com.dorvino.pelvavik.ui.activity.popshop.adapterModule

import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.view.LeWebView
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.pelvavik.library.le_library.comm.utils.LeBaseViewHolder
import com.pelvavik.library.le_library.model.PopStoreModuleVo

/*
* pop h5模块
 */
class PopWebViewProvider(
    var webViewCallBack: LeWebView.WebViewCallBack?
) : BaseItemProvider<PopStoreModuleVo, LeBaseViewHolder>() {

    /**
     * Here data is non-null, unlike the holder, so data.settingUrl is read without a null check.
     */
    override fun convert(helper: LeBaseViewHolder?, data: PopStoreModuleVo, position: Int) {
        val p = helper?.itemView?.layoutParams
        if (p is StaggeredGridLayoutManager.LayoutParams) {
            p.setFullSpan(true) //适配2列gridview的效果一行只能有一个图片
        }

        // A null holder makes the cast give null and skips loading; a view that is not a LeWebView
        // throws ClassCastException.
        var mBanner = helper?.findViewById(R.id.webview) as LeWebView?

        mBanner?.setUrlAndLoad(data.settingUrl)
    }

    override fun viewType(): Int {
        // The adapter sends rows of type 999 to this provider.
        return 999
    }

    override fun layout(): Int {
        return R.layout.adapter_pop_webview
    }


}
