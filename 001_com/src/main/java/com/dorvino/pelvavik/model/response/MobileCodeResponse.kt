/*
 * Immutable wrapper around one nullable mobile code string.
 */
package com.dorvino.pelvavik.model.response

data class MobileCodeResponse(
    val mobile_code: String?
)
