/*
 * Mutable holder of a single nullable staff_id, null until assigned.
 */
package com.pelvavik.library.le_library.model.request

class LogoutAccountRequest {
    var staff_id:String?= null
}
