/*
 * Carries a refund_id, and only it, not id, counts in equals, hashCode and toString.
 */
package com.dorvino.pelvavik.model

data class SaleAfterCancelVo(val refund_id:Int?){
    var id: Int?=null
}
