/*
 * Holds a selling-point text, an optional link and a mutable tag list.
 */
package com.dorvino.pelvavik.model

class ProductSellingPointVo {
    var content: String? = null
    var link: String? = null
    var point_tag_list: MutableList<String>? = null
}
