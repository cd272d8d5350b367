/*
 * Mutable holder for a privacy agreement's version, title, HTML content and link, each null until
 * set.
 */
package com.dorvino.pelvavik.model.response

class PrivacyAgreementInfoResponse {

    /**
     * 版本号
     */
    var version: String? = null

    /**
     * 标题
     */
    var title: String? = null

    /**
     * 内容
     */
    var content_html: String? = null

    /**
     * 链接
     */
    var link: String? = null


}
