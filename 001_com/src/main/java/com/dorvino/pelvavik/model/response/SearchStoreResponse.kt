/*
 * Wraps a single store id that stays null until assigned.
 */
package com.dorvino.pelvavik.model.response

/**
 * 选取配送门店 -- 门店id
 */
class SearchStoreResponse {
    var shop_id: Int? = null
}
