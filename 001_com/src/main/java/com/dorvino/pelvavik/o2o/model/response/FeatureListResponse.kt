/*
 * Holds one page of special products, with a count and an end flag; page index and page size
 * default to 1 and 20.
 */
package com.dorvino.pelvavik.o2o.model.response

import com.dorvino.pelvavik.o2o.model.SpecialProductVo

import java.util.ArrayList

class FeatureListResponse(
        var special_products: ArrayList<SpecialProductVo>,
        var page_index: Int = 1,
        var page_size: Int = 20,
        var count: Int,
        var is_end: Boolean
)
