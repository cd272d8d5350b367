/*
 * One grid row of two products; list2grid leaves rightItem null when the last item is unpaired.
 */
package com.dorvino.pelvavik.o2o.model

class SpecialItemBean {
    var leftItem: SpecialProductVo? = null
    var rightItem: SpecialProductVo? = null
}
