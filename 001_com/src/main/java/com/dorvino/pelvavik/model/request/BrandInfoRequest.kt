/*
 * Request body holding a single nullable brand id, null until it is assigned.
 */
package com.dorvino.pelvavik.model.request

class BrandInfoRequest {
    var id: Int? = null
}
