/*
 * Wraps either a section header string or one SPUItemVo option row, so headers and options share
 * one adapter list.
 */
package com.dorvino.pelvavik.ui.activity.product

import com.chad.library.adapter.base.entity.SectionEntity

/**
 * Description:SPU规格实体
 */
class SPUStandardEntity : SectionEntity<SPUItemVo> {

    constructor(isHeader: Boolean, header: String) : super(isHeader, header)

    constructor(vo: SPUItemVo) : super(vo)
}
