package com.dorvino.pelvavik.ui.fragment.order

import android.os.Bundle

/**
 * 闪电达不可用：不支持的原因和不能配送的商品（没有可换的门店）。
 */
class ShipFlashNonsupportFragment : ShipStoreNonsupportFragment() {

    override val canSelectOther = false

    companion object {
        fun newInstance(position: Int): ShipFlashNonsupportFragment {
            return ShipFlashNonsupportFragment().apply {
                arguments = Bundle().apply { putInt("ARGS_SHIP_ITEM_POSITION", position) }
            }
        }
    }
}
