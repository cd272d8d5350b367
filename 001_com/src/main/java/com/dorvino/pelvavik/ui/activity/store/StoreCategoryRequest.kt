package com.dorvino.pelvavik.ui.activity.store

/**
 * 门店分类请求实体
 */
data class StoreCategoryRequest (
        var shopIdList: String?
)
