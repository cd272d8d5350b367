package com.dorvino.pelvavik.model

/**
 * 售后物流对象
 */
data class SaleAfterExpressVo(
    val refund_id: Int,
    val express_company: String,
    val express_number: String,
    val express_price: String,
    val express_image: String,
    val express_company_number:String?
) {

}
