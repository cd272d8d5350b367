/*
 * Mutable search holder with lists of query, filter and sort terms, start and rows paging (both 0
 * by default), and scene, channel and coordinate fields.
 */
package com.dorvino.pelvavik.model.request

class SearchRequest {
    var queryList : MutableList<String>? = null
    var filterList: MutableList<String>? = null
    var sortList: MutableList<String>? = null
    var start: Int = 0
    var rows: Int = 0
    var scene_type : String? = null
    var channel : Int = 0
    var latitude : String? = null
    var longitude : String? = null
}
