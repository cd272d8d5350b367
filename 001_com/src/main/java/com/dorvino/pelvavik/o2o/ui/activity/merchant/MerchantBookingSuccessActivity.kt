package com.dorvino.pelvavik.o2o.ui.activity.merchant

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.dorvino.pelvavik.o2o.model.ProductVo
import com.dorvino.pelvavik.o2o.model.response.MerchantBookingResponse
import com.dorvino.pelvavik.o2o.ui.activity.product.O2oProductDetailActivity
import com.dorvino.pelvavik.o2o.ui.adapter.TenantDetailGroupAdapter
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import com.pelvavik.library.le_library.ui.BaseListViewActivity

/**
 * 预约成功（商户详情的旧预约弹框提交后）：列出预约返回的该商户商品，点商品进商品详情。
 */
class MerchantBookingSuccessActivity : BaseListViewActivity() {

    private var shopId = 0

    override fun getCustomPageTopic(): String = "O2O商户预约成功"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigationController.setTitle("预约成功")
        shopId = intent.getIntExtra(INTENT_TENANT_ID_BUNDLE, 0)
        val response = intent.getParcelableExtra<MerchantBookingResponse>(INTENT_BOOKING_RESPONSE_BUNDLE)

        val adapter = TenantDetailGroupAdapter(this)
        setAdapter(adapter)
        adapter.resetData(response?.products ?: emptyList<ProductVo>())
        listView.setOnItemClickListener { parent, _, position, _ ->
            val product = parent.getItemAtPosition(position) as ProductVo
            O2oProductDetailActivity.invokeActivity(this, shopId, product.product_id)
        }
    }

    override fun hideDivider(): Boolean = true

    companion object {
        const val INTENT_TENANT_ID_BUNDLE = "intent_tenant_id_bundle"
        const val INTENT_BOOKING_RESPONSE_BUNDLE = "intent_booking_response_bundle"

        fun push(activity: Activity, shopId: Int, response: MerchantBookingResponse?) {
            val intent = Intent()
            intent.putExtra(INTENT_TENANT_ID_BUNDLE, shopId)
            intent.putExtra(INTENT_BOOKING_RESPONSE_BUNDLE, response)
            NavigationUtil.navigationTo(activity, MerchantBookingSuccessActivity::class.java, intent)
        }
    }
}
