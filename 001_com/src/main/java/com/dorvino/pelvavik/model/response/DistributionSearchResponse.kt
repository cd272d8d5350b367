/*
 * Search results paired with a required pages count; data defaults to null.
 */
package com.dorvino.pelvavik.model.response

import com.pelvavik.library.le_library.model.FilterProductVo

data class DistributionSearchResponse(
    val pages: Int,
    val data: List<FilterProductVo>? = null
)
