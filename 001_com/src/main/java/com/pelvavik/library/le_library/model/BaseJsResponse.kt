/*
 * Generic open envelope that pairs a protocol header with a typed body, both null until assigned.
 */
package com.pelvavik.library.le_library.model

open class BaseJsResponse<T> {

    var header: ProtocolHeader? = null
    var body: T? = null
}
