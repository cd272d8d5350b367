package com.dorvino.pelvavik.ui.fragment.order

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.activity.order.OrderSelectStoreActivity
import com.pelvavik.library.le_library.comm.helper.CitiesHelper
import com.pelvavik.library.le_library.model.RefreshCartsInfo
import com.pelvavik.library.le_library.ui.BaseSimpleFragment

/**
 * 门店自提不可用：不支持的原因和不能自提的商品；非门店订单可以去选别的门店（同 ShipStoreSupportFragment）。
 */
open class ShipStoreNonsupportFragment : BaseSimpleFragment() {

    private var callback: OrderShipDialogFragment.Callback? = null

    /** 能否去选别的门店 */
    protected open val canSelectOther = true

    companion object {
        fun newInstance(position: Int): ShipStoreNonsupportFragment {
            return ShipStoreNonsupportFragment().apply {
                arguments = Bundle().apply { putInt("ARGS_SHIP_ITEM_POSITION", position) }
            }
        }
    }

    override fun onLazyCreate(view: View?) {
        val position = arguments?.getInt("ARGS_SHIP_ITEM_POSITION") ?: return
        val handler = activity as? OrderDataHandler
        val shipItem = handler?.handleOrderResponse()?.delivery_method?.delivery_method_list?.getOrNull(position)
        (findViewById(R.id.tv_des) as TextView).text = shipItem?.nonsupport_desc
        (findViewById(R.id.tv_product_desc) as TextView).text = shipItem?.error_product_info?.error_product_desc
        shipItem?.error_product_info?.error_product_list?.takeIf { it.isNotEmpty() }?.let {
            val rvContent = findViewById(R.id.rv_content) as RecyclerView
            rvContent.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            rvContent.adapter = ShipProductAdapter(it.toMutableList())
        }
        val tvSelect = findViewById(R.id.tv_select_other)
        tvSelect.visibility = if (canSelectOther && handler?.handleIsStore() != true) View.VISIBLE else View.GONE
        tvSelect.setOnClickListener {
            val context = it.context
            (context as? OrderDataHandler)?.also { orderHandler ->
                val city = CitiesHelper.Instance.getCurrentCityFromCacheWithDefault(context)
                OrderSelectStoreActivity.invokeActivity(context, city.city_name, city.city_id.toInt(),
                        orderHandler.handleOrderProductList() as? ArrayList<RefreshCartsInfo>)
                callback?.callback()
            }
        }
    }

    fun setCallback(callback: OrderShipDialogFragment.Callback) {
        this.callback = callback
    }

    override fun onLayoutInflate(): Int {
        return R.layout.fragment_ship_nonsupport_item
    }
}
