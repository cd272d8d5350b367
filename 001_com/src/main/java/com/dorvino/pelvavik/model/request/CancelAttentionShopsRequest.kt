/*
 * Request body carrying a list of integer ids; the list is null when unset.
 */
package com.dorvino.pelvavik.model.request

class CancelAttentionShopsRequest {
    var ids: List<Int>? = null
}
