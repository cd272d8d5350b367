/*
 * Product page query with paging (start from 1, 10 rows by default) plus sort and query strings.
 */
package com.dorvino.pelvavik.ui.activity.store

data class StoreProductRequest(
        val start: Int = 1,
        val rows: Int = 10,
        val sortList: List<String>,
        val queryList: List<String>
)
