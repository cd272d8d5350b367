/*
 * Immutable holder for nullable share URL, logo image and brand code strings.
 */
package com.dorvino.pelvavik.model.response

data class HospitalResponse(
    val share_url: String?,
    val logo_img: String?,
    val brand_code: String?
)
