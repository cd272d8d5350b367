/*
 * A generic envelope that pairs a ProtocolHeader with a typed body; both are null until set.
 */
package com.dorvino.pelvavik.model.request

import com.pelvavik.library.le_library.model.ProtocolHeader

open class BaseJsRequest<T> {
    var header: ProtocolHeader? = null
    var body: T? = null
}
