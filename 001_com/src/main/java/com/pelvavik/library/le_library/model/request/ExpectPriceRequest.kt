/*
 * Mutable holder of one nullable sku field, null until assigned.
 */
package com.pelvavik.library.le_library.model.request

class ExpectPriceRequest {

    var sku: String? = null
}
