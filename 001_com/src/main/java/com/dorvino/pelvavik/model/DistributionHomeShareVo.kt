/*
 * Immutable share payload: image, title, description, link and mini program path.
 */
package com.dorvino.pelvavik.model

data class DistributionHomeShareVo(
        val share_image: String?,//分享图片
        val share_title: String?,//分享标题
        val share_content: String?,//分享描述
        val share_url: String?,//分享地址
        val share_program_path:String?,//小程序分享
)
