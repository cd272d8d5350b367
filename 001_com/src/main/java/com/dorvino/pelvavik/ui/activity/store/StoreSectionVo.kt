/*
 * Wraps either a header title or any object as one entry of a sectioned list.
 */
package com.dorvino.pelvavik.ui.activity.store

import com.chad.library.adapter.base.entity.SectionEntity

class StoreSectionVo : SectionEntity<Any> {

    constructor(isHeader: Boolean = false, header: String?) : super(isHeader, header)

    constructor(shop: Any?) : super(shop)

}
