/*
 * Request body with two nullable string filters, pop_ids and categoryids, both unset by default.
 */
package com.dorvino.pelvavik.model.request

class HomeSecKillRequest {

    var pop_ids: String? = null
    var categoryids: String? = null

}
