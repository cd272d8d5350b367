package com.pelvavik.library.le_library.config

/**
 * 包含：闪购订单专场修改订单状态为  "闪购失败"、"闪购成功"
 */
object FlashOrderStatus {

    /**
     * Status codes are strings, so they must be compared as strings, not ints.
     */
    const val FLASH_FORWARD_SUCCESS = "1" // 闪购成功
    const val FLASH_ORDER_CANCEL = "2" // 取消订单
    const val FLASH_FORWARD_FAILED = "3" // 闪购失败

}
