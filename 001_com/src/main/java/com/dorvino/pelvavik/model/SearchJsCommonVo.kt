/*
 * Mutable search parameters, each nullable and null until set; coordinates and shop id are
 * strings.
 */
package com.dorvino.pelvavik.model

class SearchJsCommonVo {
    var search_type: Int? = null

    var searchType: String? = null

    var isPromotion: String? = null

    var shopId: String? = null

    var longitude: String? = null

    var latitude: String? = null
}
