/*
 * Mutable Gson model of one mall home page section, with flags, titles, colors, links, image-text
 * and product lists, and category, brand and banner data. Some fields take alternate JSON keys
 * through @SerializedName, so one model reads payloads that name the same value differently.
 * Fields marked @JvmField are public fields to Java; the rest go through getters and setters.
 */
package com.pelvavik.library.le_library.model

import com.google.gson.annotations.SerializedName
import com.pelvavik.library.le_library.model.response.SignBannerResponse

/**
 * 商城首页相关的模型
 */
class HomePageGroupModel {
    /**
     * 是否置顶
     */
    @JvmField
    var is_top: Boolean = false

    /**
     * 是否底部
     */
    @JvmField
    var is_bottom: Boolean = false

    /**
     * 内容类型
     */
    @SerializedName(value = "content_type", alternate = ["app_module_type"])
    @JvmField
    var content_type: String? = null

    /**
     * 主标题
     */
    @JvmField
    var main_title: String? = null

    /**
     * 主标题颜色
     */
    @JvmField
    var main_title_color: String? = null


    /**
     * 左图
     */
    @JvmField
    var go_image_url2: String? = null

    /**
     * 右图
     */
    @JvmField
    var go_image_url: String? = null

    /**
     * 链接1
     */
    @JvmField
    var go_url1: String? = null

    /**
     * 链接2
     */
    @JvmField
    var go_url2: String? = null

    /**
     * 区域背景颜色
     */
    @JvmField
    var background_color: String? = null

    @JvmField
    var link: String? = null

    /**
     * The section's image-text entries; this stays null when the payload has no such list.
     */
    @JvmField
    var topic_modular_public_infos: List<ImageTextVo>? = null

    @JvmField
    var cms_product_res_list: List<@JvmSuppressWildcards HomePageModelProductVo>? = null

    @JvmField
    var content_obj: HomePageModelContentVo? = null

    /**
     * 关联类目id
     */
    @JvmField
    var native_category_id: String? = null

    /**
     * 类目标题
     */
    @JvmField
    var native_category_title: String? = null


    var notice_word: String? = null
    var notice_url: String? = null

    var advertising_style: Int? = null              //广告样式ID

    var template_type: Int? = null                  //模板类型

    var spacing_height: String? = null              //间距高度
    var spacing_color: String? = null               //间距颜色

    var head_title: String? = null                  //头部文字
    var head_title_color: String? = null            //头部颜色

    /**
     * Filled from module_bgimg, or from navigation_background_image when the payload uses that
     * key.
     */
    @SerializedName(value = "module_bgimg", alternate = ["navigation_background_image"])
    @JvmField
    var module_bgimg: String? = null                           //模块背景图

    var show_place_desc: String? = null

    var meta_content_type: String? = null //类型 预览使用
    var is_through: Boolean = false//是否透传 false否 true是
    var topic_id: Int? = null//模块id
    var categoryids: String? = null//商品类目id，多个用逗号分隔
    var pop_ids: String? = null //类目属性id，多个用逗号分隔
    var tm_id: Int? = null //品牌id
    /**
     * Non-null with a default of 0, so Java sees a primitive int field.
     */
    @JvmField var native_same_model_count: Int = 0//	同款商品数量
    /**
     * Filled from vice_title, or from sub_title when the payload uses that name.
     */
    @SerializedName(alternate = ["sub_title"], value = "vice_title")
    @JvmField
    var vice_title: String? = null

    @SerializedName(alternate = ["sub_title_color"], value = "vice_title_color")
    @JvmField
    var vice_title_color: String? = null

    var signBannerResponse: SignBannerResponse? = null

    /**
     * Stays 0 when the key is absent from the JSON, but as an Int? it can still be set to null.
     */
    var margin: Int? = 0

}
