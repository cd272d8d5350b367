/*
 * Gson model of one image-text item in a home section. It inherits the title and color fields from
 * HomePageModelSectionVo and adds type, text, price, images, links, size, sort and product data.
 * Fields marked @JvmField are public to Java; the others go through accessors.
 */
package com.pelvavik.library.le_library.model

class ImageTextVo : HomePageModelSectionVo() {
    @JvmField
    var type: Int = 0

    var mfct_code: String? = null

    /**
     * 副标题黑色标题
     */
    @JvmField
    var title: String? = null

    /**
     * 副标题灰色标题
     */
    @JvmField
    var desc: String? = null

    @JvmField
    var price: String? = null

    /**
     * 图片
     */
    @JvmField
    var image: ImageVo? = null

    var image_url: String? = null

    /**
     * 右图
     */
    var image_url2: String? = null


    var url1: String? = null
    var url2: String? = null
    var url3: String? = null
    var url4: String? = null
    /**
     * Nullable, so a missing size stays null rather than 0.
     */
    var image_width: Int? = null
    var image_height: Int? = null

    var sku: String? = null

    var sort: String? = null

    /**
     * 头部大标题
     */
    var head_title: String? = null
    var head_title_color: String? = null

    @JvmField
    var content: String? = null

    /**
     * 通用模块链接
     */
    @JvmField
    var link: String? = null

    @JvmField
    var font_color: String? = null

    @JvmField
    var name: String? = null

    /**
     * 自动创建类型
     */
    var auto_ab_type: Int = 0

    @JvmField
    var image_list: List<@JvmSuppressWildcards ImageVo>? = null

    @JvmField
    var product_content_list: List<@JvmSuppressWildcards HomePageModelProductVo>? = null

    /**
     * Starts at 1 when the JSON has no value for it; notice_word_font below does the same.
     */
    var head_title_font: Int? = 1 //字体
    var notice_word_color: String? = null
    var notice_word: String? = null//标签
    var notice_word_font: Int? = 1 //标签字体
    var notice_url: String? = null

}
