package com.dorvino.pelvavik.ui.activity.store

/**
 * 门店分类响应实体
 */
data class StoreCategoryResponse (
        var categorys: List<StoreCategoryVo>?
)
