/*
 * Immutable data class for one home image-text entry: two titles and their colors, a main image
 * with its size, four links and a sort value.
 */
package com.pelvavik.library.le_library.model

data class HomeImageTextVo(
        val main_title: String,
        val sub_title: String,
        val main_title_color: String,
        val sub_title_color: String,
        val image_url: String, //主图
        val image_width: Int, //主图宽度
        val image_height: Int, //主图高度
        val url1: String, //通用url1
        val url2: String,
        val url3: String,
        val url4: String,
        val sort: String//参与排序
)
