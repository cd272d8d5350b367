/*
 * Open Gson base model for a section header: large and small titles with their colors, each also
 * readable from main_ or sub_ key names, plus left and right titles that ImageTextVo inherits.
 */
package com.pelvavik.library.le_library.model

import com.google.gson.annotations.SerializedName

open class HomePageModelSectionVo {

    /**
     * 大标题
     */
    @SerializedName(value = "m_title", alternate = ["main_title"])
    @JvmField
    var m_title: String? = null

    /**
     * 大标题颜色
     */
    @SerializedName(value = "m_color", alternate = ["main_title_color"])
    @JvmField
    var m_color: String? = null

    /**
     * 小标题
     */
    @SerializedName(value = "s_title", alternate = ["sub_title"])
    @JvmField
    var s_title: String? = null

    /**
     * 小标题颜色
     */
    @SerializedName(value = "s_color", alternate = ["sub_title_color"])
    @JvmField
    var s_color: String? = null

    /**
     * 模块左标题
     */
    @JvmField
    var l_title: String? = null

    /**
     * 模块右标题
     */
    @JvmField
    var r_title: String? = null

}
