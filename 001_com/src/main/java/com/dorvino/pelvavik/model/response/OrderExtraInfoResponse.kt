/*
 * Mutable holder of one optional link, null until assigned.
 */
package com.dorvino.pelvavik.model.response

/**
 * 额外信息
 */
class OrderExtraInfoResponse {
    var link: String? = null
}
