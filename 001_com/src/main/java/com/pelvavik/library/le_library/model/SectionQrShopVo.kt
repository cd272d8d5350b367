package com.pelvavik.library.le_library.model

import com.chad.library.adapter.base.entity.SectionEntity

/**
 * A row of the sectioned shop list: a header with its title, or one shop.
 */
class SectionQrShopVo : SectionEntity<QrShopVo> {
    constructor(isHeader: Boolean, header: String?) : super(isHeader, header)
    constructor(shop: QrShopVo?) : super(shop)
}
