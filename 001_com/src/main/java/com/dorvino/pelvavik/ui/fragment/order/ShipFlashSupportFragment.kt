/*
 * Shows the lightning-delivery option: a description filled with an arrival time, the first day's
 * reservation date, and a single-choice list of that day's time slots. All data comes from the
 * hosting activity through OrderDataHandler. The slot checked at first comes from a position held
 * in CacheMemoryStaticUtils. Tapping a slot reflags every slot, redraws the list and rewrites the
 * description with the tapped slot's time.
 */
package com.dorvino.pelvavik.ui.fragment.order

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.adapter.OrderFlashAdapter
import com.pelvavik.library.le_library.model.FlashInfo
import com.pelvavik.library.le_library.ui.BaseSimpleFragment

/**
 * 闪电达
 */
class ShipFlashSupportFragment : BaseSimpleFragment() {


    companion object {
        fun newInstance(position: Int): ShipFlashSupportFragment {
            return ShipFlashSupportFragment().apply {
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
            // The stored position must be a valid index in delivery_method_list; its desc is a
            // format string that doInitDescView fills.
            val shipItem = refresh?.delivery_method?.delivery_method_list?.get(it)

            val flashTimeSelectInfo = OrderUtils.getSelectFlashTimeInfo(refresh)

            // 初始描述
            doInitDescView(flashTimeSelectInfo, shipItem?.desc)

            val tvFlashDay = (findViewById(R.id.tv_flash_day) as TextView)

            // Missing flash data or a missing reservation list ends setup here, leaving the
            // description already set but the day label and time list unfilled.
            val pelvavik_flash = refresh?.pelvavik_flash ?: return
            val list = pelvavik_flash.lightning_reserve_time_list ?: return
            if (!list.isNullOrEmpty()) {
                // A cached position with no matching slot, for example 5 when there are 3 slots,
                // leaves every slot unchecked.
                val index = CacheMemoryStaticUtils.get("CACHE_ORDER_FLASH_TIME_POSITION_KEY", 0)
                // Only the first day in the list is displayed.
                val lightningTimeInfo = list[0]
                val dataList = lightningTimeInfo.available_time_list
                dataList.forEachIndexed { i, lightningTimeDetail ->
                    lightningTimeDetail.isCheck = i == index
                }
                tvFlashDay.text = lightningTimeInfo.day

                val rvTime = (findViewById(R.id.rv_content) as RecyclerView)
                val adapter = OrderFlashAdapter(dataList, lightningTimeInfo.is_today)
                rvTime.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                rvTime.adapter = adapter
                // Exactly one slot stays checked because the loop clears all the others before
                // notifyDataSetChanged redraws every row.
                adapter.setOnItemClickListener { adapter, view, position ->
                    dataList.forEachIndexed { index, lightningTimeDetail ->
                        lightningTimeDetail.isCheck = index == position
                    }
                    adapter.notifyDataSetChanged()
                    doInitDescView(dataList[position], shipItem?.desc)
                }
            }

        }


    }

    @SuppressLint("SetTextI18n")
    private fun doInitDescView(flashTimeSelectInfo: FlashInfo.LightningTimeDetail?, desc: String?) {
        val time_limit = flashTimeSelectInfo?.time_limit
        time_limit?.also {
            if (it.isNotEmpty()) {
                // 预计 10:00-12:00 达您家中
                val tvDes = (findViewById(R.id.tv_des) as TextView)
                tvDes.text = desc?.let { des ->
                    val indexOf = it.indexOf("-")
                    String.format(des, it.substring(indexOf + 1))
                }

            }
        }
    }


    override fun onLayoutInflate(): Int {
        return R.layout.fragment_ship_flash_item
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
