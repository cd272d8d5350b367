/*
 * Posts the three invoice-title requests: list, modify and delete. Each call builds a new
 * LeHttpHelper, posts to a path under LeConstant.API.URL_BASE and passes the reply straight to the
 * caller's RequestListener. The response class is chosen per call, and nothing is kept between
 * calls.
 */
package com.dorvino.pelvavik.comm.operation

import android.content.Context

import com.dorvino.pelvavik.model.InvoiceCompanyInfoVo
import com.dorvino.pelvavik.model.response.InvoiceListResponse
import com.dalsaza.libs.core.net.http.RequestListener
import com.dalsaza.libs.core.net.http.RequestOptions
import com.pelvavik.library.le_library.comm.network.LeHttpHelper
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.model.BaseRequest
import com.pelvavik.library.le_library.model.BaseResponse

object InvoiceOperation {
    fun requestInvoiceList(context: Context, listener: RequestListener) {
        val url: String = LeConstant.API.URL_BASE + "userInvoiceBase/listUserInvoice/"

        // The list request sends a bare BaseRequest with no invoice fields.
        val request = BaseRequest()
        val helper = LeHttpHelper(context)
        helper.post(url, request, InvoiceListResponse::class.java, listener)
    }

    fun editInvoiceList(context: Context, invoiceInfo: InvoiceCompanyInfoVo,listener: RequestListener) {
        val url: String = LeConstant.API.URL_BASE + "userInvoiceBase/modifyUserInvoice/"
        // Modify posts the whole InvoiceCompanyInfoVo with requestType set to "post" and parses
        // the reply as a plain BaseResponse.
        val helper = LeHttpHelper(context, RequestOptions().apply { requestType = "post" })
        helper.post(url, invoiceInfo, BaseResponse::class.java, listener)
    }

    fun deleteInvoice(context: Context, invoiceId: Int,listener: RequestListener) {
        val url: String = LeConstant.API.URL_BASE + "userInvoiceBase/deleteInvoiceBase/"
        // Delete sends a fresh InvoiceCompanyInfoVo carrying only invoice_id, and parses the reply
        // as InvoiceListResponse.
        val invoiceCompanyInfoVo = InvoiceCompanyInfoVo()
        invoiceCompanyInfoVo.invoice_id = invoiceId
        val helper = LeHttpHelper(context)
        helper.post(url, invoiceCompanyInfoVo, InvoiceListResponse::class.java, listener)
    }

}
