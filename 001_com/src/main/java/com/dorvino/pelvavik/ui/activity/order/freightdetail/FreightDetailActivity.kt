package com.dorvino.pelvavik.ui.activity.order.freightdetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import com.pelvavik.library.le_library.model.SupplierProductVo
import com.pelvavik.library.le_library.ui.BaseActivity

/**
 * 运费详情（购物车里“凑单”）：各供应商的运费说明和已选件数，“去凑单”打开该供应商的凑单页（AddGoodGoodsActivity）。
 * 从凑单页回来时按当前购物车重新计算运费。productType 为点击的商品分组（本页列出全部供应商，不按它筛选）。
 */
class FreightDetailActivity : BaseActivity() {

    companion object {
        private const val INTENT_CART_TYPE = "cart_type"
        private const val INTENT_IS_USE_VIP = "is_use_vip"
        private const val INTENT_FREIGHT_LIST = "freight_list"

        @JvmStatic
        fun push(context: Context?, productType: Int, cartType: Int, isUseVip: Boolean, freightList: ArrayList<SupplierProductVo>?) {
            val intent = Intent()
            intent.putExtra(INTENT_CART_TYPE, cartType)
            intent.putExtra(INTENT_IS_USE_VIP, isUseVip)
            intent.putParcelableArrayListExtra(INTENT_FREIGHT_LIST, freightList)
            NavigationUtil.navigationTo(context, FreightDetailActivity::class.java, intent)
        }
    }

    private var cartType = ShoppingCartOperation.ShoppingCartProvider.CART_TYPE_DEFAULT
    private var shown = false

    override fun onLayoutInflate(): Int = R.layout.activity_freight_detail

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        navigationController.setTitle("运费详情")
        cartType = intent.getIntExtra(INTENT_CART_TYPE, cartType)
        showFreight(intent.getParcelableArrayListExtra(INTENT_FREIGHT_LIST))
    }

    override fun onResume() {
        super.onResume()
        if (!shown) {
            shown = true
            return
        }
        ShoppingCartOperation.updateFreightInfo(this, cartType, intent.getBooleanExtra(INTENT_IS_USE_VIP, false),
            object : ShoppingCartOperation.FreightCallback {
                override fun onFreightSuccess(groupDataList: ArrayList<SupplierProductVo>?) {
                    showFreight(groupDataList)
                }

                override fun onFreightDataFailed() {}
            })
    }

    private fun showFreight(list: List<SupplierProductVo>?) {
        val layout = findViewById<LinearLayout>(R.id.ll_freight_list)
        layout.removeAllViews()
        list?.forEach { supplier ->
            val row = LayoutInflater.from(this).inflate(R.layout.adapter_freight_supplier_item, layout, false)
            row.findViewById<TextView>(R.id.tv_supplier_name).text = supplier.supplierVo?.supplier_name
            row.findViewById<TextView>(R.id.tv_freight_desc).text = supplier.freight_desc
            row.findViewById<TextView>(R.id.tv_product_count).text = "已选${supplier.product_list?.sumOf { it.quantity } ?: 0}件"
            row.findViewById<TextView>(R.id.tv_add_goods).setOnClickListener {
                AddGoodGoodsActivity.push(this, supplier.supplierVo?.supplier_id ?: 0, cartType)
            }
            layout.addView(row)
        }
    }
}
