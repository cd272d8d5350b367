/*
 * Mutable feedback reason record whose fields all start as null.
 */
package com.dorvino.pelvavik.model

class FeedbackVo {
    var id: Int?=null
    var feedback_id: Int?=null
    var feedback_source: Int?=null
    var feedback_detail: String? = null
}
