package com.pelvavik.library.le_library.model.request

/**
 * The categories and products of a POP store.
 */
class PopProductsRequest {
    var pop_store_id: String? = null
}
