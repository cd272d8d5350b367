package com.pelvavik.library.le_library.model.request

/**
 * The decoration (topic) of a POP store's home page.
 */
class PopStoreSettingRequest {
    var business_id: Int? = null
    var topic_type: Int? = null
}
