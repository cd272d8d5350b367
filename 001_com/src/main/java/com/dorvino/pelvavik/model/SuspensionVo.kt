/*
 * Describes a floating image: the page type that shows it, its image size and URL, its link
 * target, and an is_top flag that defaults to true.
 */
package com.dorvino.pelvavik.model

class SuspensionVo {

    /**
     *”1”:首页,
     *”2”:分类,
     *”3”:新版购物袋,
     *”4”:新版自定义页面,
     *”5”:未登录展示()
     */
    var suspension_type: Int? = null

    /**
     * suspension_img_width : 1290.0
     * suspension_link : pelvavik://home
     * suspension_img_height : 435.0
     */


    var suspension_img_width: Float? = null
    var suspension_link: String? = null
    var suspension_img_height: Float? = null
    var suspension_img_url: String? = null
    var is_top: Boolean? = true
}
