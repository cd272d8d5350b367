/*
 * Wraps a product review as a list section; the Boolean constructor builds a header with an empty
 * label.
 */
package com.dorvino.pelvavik.model

import com.chad.library.adapter.base.entity.SectionEntity

class EvaluateSectionVo : SectionEntity<ProductReviewVo> {
    var headerImageUrl: String?=null
    var memberName: String? = null
    var reviewDateTime: String?=null
    var score:String?=null
    var userTags:List<Int>?=null
    var userType :Int =0
    /**
     * Builds an item row from a review, which may be null.
     */
    constructor(evaluateVo: ProductReviewVo?) : super(evaluateVo)
    constructor(isHeader: Boolean) : super(isHeader, "")
}
