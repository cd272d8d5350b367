/*
 * Holds an after-sale refund request: the order, refund type, reason, whole-or-partial flag,
 * evidence images, the products with their refund amounts, and the contact details.
 */
package com.dorvino.pelvavik.model

import com.pelvavik.library.le_library.model.ImageVo
import com.pelvavik.library.le_library.model.ProductBaseVo

data class SaleInfoVo(
    val order_id: String,//商品所属的订单id
    val refund_type: String,//售后类型。1-仅退款，2-退货退款
    val refund_reason: String,//第一级售后原因
    val all_refund: Boolean,//退款申请状态。true-整单退款，false-部分退款
    val refund_info: String,//退款说明
    var refund_application_images: List<ImageVo>?,//退款凭证图片数组。
    val refund_application_products: ArrayList<SaleProductVo>,//退款商品数组。
    val link_man: String,//收件人姓名
    val phone: String//收件人联系方式
) {
    var refund_operation_type: Int?=null//1撤销流程 2继续发货 3继续收货

    /**
     * Always true for every instance. Like refund_operation_type, it is declared in the body, so
     * the data class's equals, hashCode, toString and copy leave it out.
     */
    val is_online_refund = true

    data class SaleProductVo(
        val refund_price: String//退款商品的退款金额
    ) : ProductBaseVo()

}
