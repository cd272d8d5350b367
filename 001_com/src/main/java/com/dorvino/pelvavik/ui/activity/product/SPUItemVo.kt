package com.dorvino.pelvavik.ui.activity.product

/**
 * SPU规格选项：所属规格组(supDescription)、选项名(description)、含此选项的sku。
 */
class SPUItemVo {
    var supDescription: String = ""
    var description: String? = null
    val skuList: MutableList<String> = ArrayList()

    /**
     * -1 不可选 0 未选择 1 已选中
     */
    var status: Int = 0
}
