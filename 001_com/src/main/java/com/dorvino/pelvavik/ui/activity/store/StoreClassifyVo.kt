/*
 * Holds one category menu entry: a top-level category and a sub-category, each given as id, name
 * and count text, plus an optional tag.
 */
package com.dorvino.pelvavik.ui.activity.store

/**
 * 分类菜单项
 */
class StoreClassifyVo(var c_id: String?,
                      var c_name: String?,
                      var c_count: String?,
                      var sub_c_id: String?,
                      var sub_c_name: String?,
                      var sub_count: String?,
                      var tag: String?) {

    /**
     * Six-argument form for entries that have no tag. It sets the tag to null.
     */
    constructor(c_id: String?, c_name: String?, c_count: String?, sub_c_id: String?, sub_c_name: String?, sub_count: String?) : this(c_id, c_name, c_count, sub_c_id, sub_c_name, sub_count, null)
}
