/*
 * Immutable wrapper around one nullable QR code URL string.
 */
package com.dorvino.pelvavik.model.response

data class InvoiceQRCodeResponse(
    // 二维码URL
    val url: String?
)
