/*
 * Holds one store category with its sub-categories. Its tag alone decides equality and the hash
 * code.
 */
package com.dorvino.pelvavik.ui.activity.store

/**
 * 门店分类
 */

class StoreCategoryVo {
    var category_id: Int?=null
    var c_name: String? = null
    var sub_list: List<StoreSubCategoryVo>? = null
    var tag: String? = null

    constructor()

    constructor(tag:String?){
        this.tag = tag
    }

    /**
     * Equal only when both objects have the same non-null tag. A category with a null tag equals
     * nothing, not even itself.
     */
    override fun equals(other: Any?): Boolean {
        if (tag == null) {
            return false
        }
        if (other !is StoreCategoryVo) {
            return false
        }
        if (other.tag == null) {
            return false
        }
        return this.tag == other.tag
    }

    override fun hashCode(): Int {
        return tag?.hashCode() ?: 0
    }
}
