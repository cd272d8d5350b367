/*
 * Models a paged list of after-sale applications: the outer response pairs paging data with a list
 * of entries, and each entry holds one refund's id, status, products, price, progress steps and
 * remaining time, plus nullable details such as reasons, images, logistics, comments and address.
 */
package com.dorvino.pelvavik.model.response

import com.dorvino.pelvavik.model.SaleAfterExpressInfoVo
import com.pelvavik.library.le_library.model.ImageVo
import com.pelvavik.library.le_library.model.ProductBaseVo
import com.pelvavik.library.le_library.model.ReturnProgressVo
import com.pelvavik.library.le_library.model.response.BasePagingResponse
import java.io.Serializable

/**
 * Each element of refund_application_info is one application on the current page.
 */
data class SaleAfterListResponse(val paging_response: BasePagingResponse, val refund_application_info: List<SaleAfterInfo>) {

    /**
     * Only refund_id, refund_price and remaining_date are non-null; the var fields can be changed
     * after construction, unlike the vals.
     */
    data class SaleAfterInfo(val refund_id: Int, val application_status: Int?, val products: List<ProductBaseVo>?,
                             val refund_price: String, var refund_process: List<ReturnProgressVo>?,
                             //剩余时间
                             var remaining_date: Long) : Serializable {
        //操作
        val operation: Array<String>? = null
        //补邮费金额
        val express_price: String? = null
        //留言
        var describe: String? = null
        //退货原因
        val refund_reason: String? = null
        //退货原因描述
        var refund_reason_description: String? = null
        //退货详细
        val refund_application_images: List<ImageVo>? = null
        /**
         * Text for refund_type, kept beside the raw value.
         */
        val refund_type_description: String? = null
        //售后类型
        val refund_type: String? = null
        /**
         * Text counterpart of the numeric application_status.
         */
        val application_status_description: String? = null
        //LE修改状态
        val application_status_info: String? = null

        //是否可以输入补邮金额
        val can_set_express_price = false

        /**
         * Defaults to true, whereas can_set_express_price defaults to false.
         */
        val show_express_price = true

        //物流信息
        val goods_returned_track: ArrayList<SaleAfterExpressInfoVo>? = null

        //物流信息
        var goods_returned_note: SaleAfterExpressInfoVo? = null

        //时间
        val create_time: String? = null

        //留言详情
        val refund_info: String? = null

        //留言详情
        val refund_info_ext: String? = null
        //审核建议
        var review_comment: String? = null


        var refund_address: String? = null
        val order_id: String? = null

        //如果该值存在，表示售后申请有差异
        var refund_access_difference:Long? = null
        /**
         * Nullable, so an absent value stays distinct from any number.
         */
        val sub_business_type: Int? = null
    }

}
