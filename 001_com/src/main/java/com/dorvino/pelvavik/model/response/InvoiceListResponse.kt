package com.dorvino.pelvavik.model.response

import com.dorvino.pelvavik.model.InvoiceCompanyInfoVo

/**
 * @desc 发票抬头列表
 */
data class InvoiceListResponse(
    // 公司名称列表
    val invoice_list: List<InvoiceCompanyInfoVo>? = null
)
