/*
 * Product details request that lists skus; shop_id defaults to 0 when it is not set.
 */
package com.dorvino.pelvavik.model.request

class SimpleProductDetailsRequest {
    var skus: Array<String>? = null
    var shop_id: Int = 0
}
