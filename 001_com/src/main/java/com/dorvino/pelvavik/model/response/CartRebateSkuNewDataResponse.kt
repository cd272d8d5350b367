/*
 * Carries a SKU total count, a cashback description and a group list, where only product_size must
 * be non-null.
 */
package com.dorvino.pelvavik.model.response

data class CartRebateSkuNewDataResponse (
    /**
     * int
    当前sku的总数量
     */
    val product_size: Int,

    /**
     * string
    当前积分返利总描述,展示规则：取数组中的desc，并取其中最大的rebate展示，如：440为最大，则取440对应的desc进行展示
     */
    val cashback_desc: String?,

    /**
     * array[object]
     */
    val group_list: List<DashGroupItemVo>?,
)
