package com.dorvino.pelvavik.model.response

/**
 * 提交退货/退款/退货退款 200时
 */

data class SubmitRefundResponse(
    val refund_id: Int

)
