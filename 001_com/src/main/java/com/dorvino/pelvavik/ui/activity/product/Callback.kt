package com.dorvino.pelvavik.ui.activity.product

/**
 * 规格选择回调：选出唯一sku时sku非空，describe为已选规格文案，isStock为该sku是否有货。
 */
interface Callback {
    fun callback(sku: String?, describe: String?, isStock: Boolean?)
}
