/*
 * Mobile code request whose type is fixed to "reg_m" and is left out of equals and copy.
 */
package com.dorvino.pelvavik.model.request

data class MobileCodeRequest(val mobile: String?) {
    val type: String = "reg_m"
}
