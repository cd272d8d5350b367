/*
 * Shows the store pickup option: its description, a single-choice list of pickup stores, and a
 * link to choose another store. Data comes from the hosting activity through OrderDataHandler when
 * the fragment is lazily created. The link is shown only when handleIsStore is false. It opens
 * OrderSelectStoreActivity with the current city and cart products, then fires the callback given
 * to setCallback, which must be set before the tap for it to run.
 */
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

class ShipStoreSupportFragment : BaseSimpleFragment() {

    /**
     * Stays null until setCallback is called; a tap on the link then launches the activity without
     * notifying anyone.
     */
    private var callback: OrderShipDialogFragment.Callback? = null

    companion object {
        fun newInstance(position: Int): ShipStoreSupportFragment {
            return ShipStoreSupportFragment().apply {
                arguments = Bundle().apply {
                    putInt("ARGS_SHIP_ITEM_POSITION", position)
                }
            }
        }
    }

    override fun onLazyCreate(view: View?) {
        arguments?.getInt("ARGS_SHIP_ITEM_POSITION")?.also {

            val orderDataHandler: OrderDataHandler? = activity as? OrderDataHandler
            val refresh = orderDataHandler?.handleOrderResponse()
            val shipItem = refresh?.delivery_method?.delivery_method_list?.get(it)

            // 初始描述
            (findViewById(R.id.tv_des) as TextView).text = shipItem?.desc

            shipItem?.shop_info_list?.also { storeList ->
                if (storeList.isNotEmpty()) {
                    val rvContent = (findViewById(R.id.rv_content) as RecyclerView)
                    rvContent.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)

                    // The adapter gets a new list holding the same ShopInfoVo objects, so isCheck
                    // changes made through storeList show up in the adapter rows.
                    val adapter = ShipStoreAdapter(storeList.toMutableList())
                    rvContent.adapter = adapter
                    adapter.setOnItemClickListener { adapter, view, position ->
                        // 选中
                        storeList.forEachIndexed { index, shopInfoVo ->
                            shopInfoVo.isCheck = index == position
                        }
                        adapter.notifyDataSetChanged()
                    }
                }
            }

            // 从新选择
            val tvSelect = findViewById(R.id.tv_select_other)

            // A missing handler counts as false, so the link is shown.
            val isStore = (activity as? OrderDataHandler)?.handleIsStore() ?: false
             if(isStore){
                 tvSelect.visibility = View.GONE
             }else{
                 tvSelect.visibility = View.VISIBLE

                 tvSelect.setOnClickListener {
                     // The view's context is expected to be the hosting activity acting as
                     // OrderDataHandler; otherwise the tap does nothing.
                     val context = it.context
                     (context as? OrderDataHandler)?.also { handler ->

                         val city = CitiesHelper.Instance.getCurrentCityFromCacheWithDefault(context)
                         val city_name = city.city_name
                         val city_id = city.city_id.toInt()

                         val handleOrderProductList: List<RefreshCartsInfo>? = handler.handleOrderProductList()

                         // Products are passed only if the handler's list is an ArrayList; any
                         // other List type sends null.
                         OrderSelectStoreActivity.invokeActivity(context, city_name, city_id, handleOrderProductList as? ArrayList<RefreshCartsInfo>)

                         // 外面消失
                         callback?.callback()
                     }

                 }
             }


        }
    }

    fun setCallback(callback: OrderShipDialogFragment.Callback) {
        this.callback = callback
    }


    override fun onLayoutInflate(): Int {
        return R.layout.fragment_ship_store_item
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
