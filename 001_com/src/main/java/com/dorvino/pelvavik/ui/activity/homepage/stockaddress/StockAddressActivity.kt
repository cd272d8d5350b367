package com.dorvino.pelvavik.ui.activity.homepage.stockaddress

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.services.help.Tip
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.AddressOperation
import com.dorvino.pelvavik.comm.operation.UserOperation
import com.dorvino.pelvavik.model.response.GetAddressListResponse
import com.dorvino.pelvavik.ui.activity.address.AddressManageActivity
import com.dorvino.pelvavik.ui.adapter.stockaddress.StockAddressAdapter
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation
import com.pelvavik.library.le_library.model.StockAddressVo
import com.pelvavik.library.le_library.model.response.LocalInfo
import com.pelvavik.library.le_library.model.response.StockAddressResponse
import com.pelvavik.library.le_library.ui.BaseActivity

/**
 * 配送至 (home top-left address): the user's addresses (or the login/empty rows) to deliver to. A picked
 * address is saved as the user's local address (StockAddressPresenter) and goes back to the home page as
 * RESULT_SELECT_ADDRESS.
 */
class StockAddressActivity : BaseActivity(), IStockAddressView {

    companion object {
        const val INTENT_LOCAL_INFO = "INTENT_LOCAL_INFO"
        const val RESULT_SELECT_ADDRESS = "RESULT_SELECT_ADDRESS"

        /** Location granted: ask again for the list around the user's place. */
        @JvmStatic
        fun handlePermissionGranted(activity: StockAddressActivity?, permissions: List<String>?, all: Boolean) {
            if (all) activity?.requestAddresses()
        }
    }

    private val presenter by lazy { StockAddressPresenter(this, this) }
    private val adapter = StockAddressAdapter({ UserOperation.checkAndLogin(this) },
            { pushActivity(AddressManageActivity::class.java) },
            { presenter.requestStockAddressList(it, true) })

    override fun onLayoutInflate() = R.layout.activity_empty_recycler_layout

    override fun getCustomPageTopic() = "选择收货地址"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigationController.setTitle(customPageTopic)
        findViewById<RecyclerView>(R.id.content_list).apply {
            layoutManager = LinearLayoutManager(this@StockAddressActivity)
            adapter = this@StockAddressActivity.adapter
        }
    }

    override fun onResume() {
        super.onResume()
        requestAddresses()
    }

    fun requestAddresses() {
        if (!TokenOperation.isLogin(this)) {
            loadContentList(StockAddressResponse(null, null, null).getContentList(false))
            return
        }
        AddressOperation.requestAddressList(this, object : RequestListener() {
            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                val list = (httpContext.getResponseObject<Any>() as? GetAddressListResponse)?.body?.address_list?.toList()
                loadContentList(StockAddressResponse(null, list, null).getContentList(true))
            }
        })
    }

    override fun showLoading() {
        dialogHUB?.showTransparentProgress()
    }

    override fun hideLoading() {
        dialogHUB?.dismiss()
    }

    override fun loadSearchAddressResult(list: List<Tip>?) {}

    /** The address is now the user's: back to the page that asked. */
    override fun loadAddressAndShop(localInfo: LocalInfo?) {
        setResult(Activity.RESULT_OK, Intent().putExtra(RESULT_SELECT_ADDRESS, localInfo))
        finish()
    }

    override fun loadContentList(storeList: List<StockAddressVo>?) {
        adapter.setNewData(storeList)
    }
}
