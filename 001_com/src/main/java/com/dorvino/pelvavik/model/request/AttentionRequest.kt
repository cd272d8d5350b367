/*
 * Carries a follow or unfollow operation for one shop, identified by pop_shop_id.
 */
package com.dorvino.pelvavik.model.request

class AttentionRequest(
    /**
     * 1:关注，2：取消
     */
    var fwi_operation_status: Int? = null,
    var pop_shop_id: String? = null
)
