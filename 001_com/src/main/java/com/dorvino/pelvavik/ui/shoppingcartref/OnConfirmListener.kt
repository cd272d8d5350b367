package com.dorvino.pelvavik.ui.shoppingcartref

/**
 * 促销选择弹窗的确认：选中的促销 id（不选为 null）。
 */
interface OnConfirmListener {
    fun onConfirm(promotionId: Int?)
}
