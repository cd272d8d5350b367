/*
 * Immutable query where queryList is required, start defaults to 1 and rows to 6.
 */
package com.dorvino.pelvavik.model.request

data class DistributionSearchRequest(
    val start: Int=1,
    val rows: Int=6,
    val queryList: List<String>
) {

}
