/*
 * Describes a store subcategory with its parent category; equality and hashing use only the tag,
 * which TagHelper.transformCategoryList sets to the parent and subcategory ids joined by an
 * underscore.
 */
package com.dorvino.pelvavik.ui.activity.store

class StoreSubCategoryVo {
    var sup_c_id: Int? = null
    var sup_name: String? = null
    var sub_category_id: Int? = null
    var c_name: String? = null
    var count: Int? = null
    var tag: String? = null

    constructor()

    constructor(tag: String?) {
        this.tag = tag
    }

    override fun equals(other: Any?): Boolean {
        if ((tag ?: return false) == (other as? StoreSubCategoryVo)?.tag) return true
        return false
    }

    override fun hashCode(): Int {
        return tag?.hashCode() ?: 0
    }
}
