package com.pelvavik.library.le_library.kotlin

/**
 * 分类实体类，checked 表示是否选中
 */
data class CategoryVo(val code:String?,val name:String?, var checked:Boolean = false)
