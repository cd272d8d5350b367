/*
 * Paging request extended with a single nullable productId string.
 */
package com.dorvino.pelvavik.model.request

import com.pelvavik.library.le_library.model.request.BasePagingRequest

class ReviewImgRequest : BasePagingRequest() {
    var productId: String? = null
}
