/*
 * Mutable holder of one nullable Int type field, null by default.
 */
package com.pelvavik.library.le_library.model.request

class VipCashBackRequest {
    var type:Int? = null
}
