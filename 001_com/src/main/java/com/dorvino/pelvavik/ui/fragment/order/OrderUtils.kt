/*
 * Reads delivery choices out of a refreshed order response: the ship method, the checked shop of
 * the "mt" delivery entry, the next supported method other than the current one, and the chosen
 * flash time slot. The flash slot index is passed between calls through an in-memory cache entry.
 * setSelectFlashTimePosition stores the index of the checked slot, and getSelectFlashTimeInfo
 * reads it back, so the setter must run on a response before the getter can reflect it.
 */
package com.dorvino.pelvavik.ui.fragment.order

import com.blankj.utilcode.util.CacheMemoryStaticUtils
import com.dorvino.pelvavik.model.DeliveryMethodInfoVo
import com.dorvino.pelvavik.model.RefreshOrderInfo
import com.dorvino.pelvavik.model.ShopInfoVo
import com.pelvavik.library.le_library.model.FlashInfo

object OrderUtils {

    /**
     * 获取接口获得的订单中的配送方式
     */
    fun getShipMethod(response: RefreshOrderInfo?): String? {
        return response?.delivery_method?.ship_method
    }

    /**
     * 获取当前选择的门店信息
     */
    fun getSelectShopInfo(response: RefreshOrderInfo?): ShopInfoVo? {
        val deliveryMethodList = response?.delivery_method?.delivery_method_list
        val shopInfoList = deliveryMethodList?.firstOrNull { it.type == "mt" }
            ?.shop_info_list

        if (shopInfoList.isNullOrEmpty()) return null

        // Falls back to the first shop when none is checked; for example, shops [A, B] with no
        // check mark give A.
        val first = shopInfoList.firstOrNull { it.isCheck }
            ?: shopInfoList.first()

        return first
    }

    /**
     * @param currentShip 获取当前选择的物流配送方式， 设置其他的物流配送方式
     */
    fun getAutoNextShipMethod(response: RefreshOrderInfo?, currentShip: String?): DeliveryMethodInfoVo? {
        // Returns null when no supported method differs from currentShip or the list is null.
        return response?.delivery_method?.delivery_method_list?.firstOrNull { it.support == true && it.type != currentShip }
    }

    /**
     * 获取当前选择的闪购配送时间信息
     */
    fun getSelectFlashTimeInfo(response: RefreshOrderInfo?): FlashInfo.LightningTimeDetail? {
        // Defaults to 0 when nothing has been cached yet under this key.
        val position: Int = CacheMemoryStaticUtils.get("CACHE_ORDER_FLASH_TIME_POSITION_KEY", 0)
        val orderFlashTimeInfo = response?.pelvavik_flash?.lightning_reserve_time_list?.firstOrNull()
        val lightningTimeList = orderFlashTimeInfo?.available_time_list
        lightningTimeList?.getOrNull(position)
        if (lightningTimeList.isNullOrEmpty()) return null
        // An index past the end falls back to the first slot; for example, a cached 3 with a
        // two-slot list gives slot 0.
        return lightningTimeList.getOrNull(position) ?: lightningTimeList.first()
    }

    fun setSelectFlashTimePosition(response: RefreshOrderInfo?) {
        var selectPosition = 0
        val orderFlashTimeInfo = response?.pelvavik_flash?.lightning_reserve_time_list?.firstOrNull()
        // If several slots are checked, the last one wins; if none is checked, 0 is stored.
        orderFlashTimeInfo?.available_time_list?.forEachIndexed { index, lightningTimeDetail ->
            if (lightningTimeDetail.isCheck) {
                selectPosition = index
            }
        }
        CacheMemoryStaticUtils.put("CACHE_ORDER_FLASH_TIME_POSITION_KEY", selectPosition)
    }
}
