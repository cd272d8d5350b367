package com.pelvavik.library.le_library.model.request

/**
 * The home page information of a POP store.
 */
class PopStoreInfoRequest {
    var pop_store_id: String? = null
}
