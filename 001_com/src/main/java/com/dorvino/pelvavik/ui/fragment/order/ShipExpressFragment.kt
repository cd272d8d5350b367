/*
 * Shows one delivery option's description and its rules, picked by the list position stored in its
 * arguments. Order data is pulled from the hosting activity through OrderDataHandler at lazy
 * creation, so the fragment keeps no copy of its own.
 */
package com.dorvino.pelvavik.ui.fragment.order

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.model.RefreshOrderInfo
import com.pelvavik.library.le_library.ui.BaseSimpleFragment

class ShipExpressFragment : BaseSimpleFragment(){


    companion object {
        fun newInstance(position: Int): ShipExpressFragment {
            return ShipExpressFragment().apply {
                arguments = Bundle().apply {
                    putInt("ARGS_SHIP_ITEM_POSITION", position)
                }
            }
        }
    }

    override fun onLazyCreate(view: View?) {
        // getInt falls back to 0 when the key is absent, so the block is skipped only when
        // arguments are null.
        arguments?.getInt("ARGS_SHIP_ITEM_POSITION")?.also {
            val refreshInfo = test()
            val shipItem = refreshInfo?.delivery_method?.delivery_method_list?.get(it)
            (findViewById(R.id.tv_des) as TextView).text = shipItem?.desc

            val sb = StringBuilder()
            val tvRule = (findViewById(R.id.tv_rule) as TextView)
            // Each rule ends with a newline, so rules "A" and "B" give "A\nB\n"; with no rules or
            // no item the rule text becomes empty.
            shipItem?.rule_list?.forEach {
                sb.append(it).append("\n")
            }
            tvRule.text = sb.toString()

        }
    }

    fun test(): RefreshOrderInfo? {
        val orderDataHandler: OrderDataHandler? = activity as? OrderDataHandler
        return orderDataHandler?.handleOrderResponse()
    }

    override fun onLayoutInflate(): Int {
        return R.layout.fragment_ship_express_item
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
