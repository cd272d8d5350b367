/*
 * Holds three nullable fields, all null until set; shop_id is numeric.
 */
package com.pelvavik.library.le_library.model.request

class GetStaffCodeRequest {
    var shop_id: Int? = null
    var staff_id: String? = null
    var type: Int? = null
}
