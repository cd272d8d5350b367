/*
 * Mutable search request fields, each nullable and null until assigned.
 */
package com.dorvino.pelvavik.model

class SearchJsRequestVo {
    var isPop: Int? = null
    var ctyids: String? = null
    var comblex_search: String? = null
}
