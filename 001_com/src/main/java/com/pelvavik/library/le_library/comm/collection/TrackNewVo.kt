/*
 * Holds mutable, nullable string tracking fields for module, share, shop, staff, SKU, tags and
 * search context, all defaulting to null.
 */
package com.pelvavik.library.le_library.comm.collection

class TrackNewVo {

    var type: String? = null

    var from_module: String? = null

    var share_id: String? = null

    var shop_id: String? = null

    var shop_name: String? = null

    var staff_id: String? = null

    var sku: String? = null


    var from_tag: String? = null

    var from_sub_tag: String? = null

    var searchLocation: String? = null

    var searchWordType: String? = null

}
