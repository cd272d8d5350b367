/*
 * Builds a one-item order from URL parameters and hands it to OrderService's
 * pushOrderSubmitActivityWithList. signActivityID becomes the activity id, or null when it is
 * missing or not an integer. sku is copied as is, and qty falls back to 1 when it is absent or
 * unparsable.
 */
package com.dorvino.pelvavik.comm.utils.urlfilter

import android.content.Context
import com.pelvavik.library.le_library.model.OrderSubmitVo
import com.pelvavik.library.le_library.model.RefreshCartsInfo
import com.pelvavik.library.le_library.service.OrderService

object FilterHelper {
    fun pushOrderSubmitActivity(context: Context?, params: Map<String, String>) {
        val service = OrderService.getInstance().service
        val orderSubmitVo = OrderSubmitVo()
        orderSubmitVo.activity_id = params["signActivityID"]?.toIntOrNull()
        val refreshCartsInfo = RefreshCartsInfo()
        refreshCartsInfo.sku = params["sku"]
        refreshCartsInfo.qty = params["qty"]?.toIntOrNull()?:1
        orderSubmitVo.skulist = listOf(refreshCartsInfo)
        service.pushOrderSubmitActivityWithList(context,orderSubmitVo)
    }

}
