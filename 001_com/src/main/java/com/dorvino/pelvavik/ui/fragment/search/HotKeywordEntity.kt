/*
 * Wraps hot keywords as list sections: headers carry keyword text, items the whole HotKeywordItem.
 */
package com.dorvino.pelvavik.ui.fragment.search

import com.chad.library.adapter.base.entity.SectionEntity

class HotKeywordEntity : SectionEntity<HotKeywordItem> {
    constructor(isHeader: Boolean, header: HotKeywordItem) : super(isHeader, header.keyword)
    constructor(vo: HotKeywordItem) : super(vo)
}
