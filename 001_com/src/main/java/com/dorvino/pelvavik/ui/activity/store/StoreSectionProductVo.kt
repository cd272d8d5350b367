/*
 * Holds one row of a sectioned store product list: header rows carry a category and tag with an
 * empty header title, content rows wrap a product, and equality and hashing use the tag alone.
 */
package com.dorvino.pelvavik.ui.activity.store

import com.chad.library.adapter.base.entity.SectionEntity

class StoreSectionProductVo : SectionEntity<StoreProductVo> {

    var tag: String? = null
    var status: Int = -1
    var classify: StoreClassifyVo? = null
    var sort:String="comprehensive:false"
    var meet:String? = null

    constructor(isHeader: Boolean, classify: StoreClassifyVo?, tag: String?, status: Int = -1) : super(isHeader, "") {
        this.tag = tag
        this.status = status
        this.classify = classify
    }

    constructor(vo: StoreProductVo?, tag: String?, status: Int = -1) : super(vo) {
        this.tag = tag
        this.status = status
    }

    override fun equals(other: Any?): Boolean {
        // When this item's tag is null, the method returns false for any argument.
        if ((tag?:return false) == (other as? StoreSectionProductVo)?.tag) return true
        return false
    }

    override fun hashCode(): Int {
        return tag?.hashCode() ?: 0
    }

}
