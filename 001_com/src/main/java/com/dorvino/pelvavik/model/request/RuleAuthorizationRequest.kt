/*
 * Request body holding a switchType name and an onOff integer; both are nullable.
 */
package com.dorvino.pelvavik.model.request

class RuleAuthorizationRequest {
    var switchType: String?=null
    var onOff: Int?=null
}
