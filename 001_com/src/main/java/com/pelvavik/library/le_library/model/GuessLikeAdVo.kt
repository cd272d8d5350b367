/*
 * Mutable ad entry holding a link, images, text and related products, with all fields null until
 * assigned.
 */
package com.pelvavik.library.le_library.model

class GuessLikeAdVo{
    var advertisement_link: String?=null
    var advertisement_image_url: String?=null//广告图
    var describe: String?=null//广告名称
    var sku_main_image1: String?=null//主图
    var sku_main_image2: String?=null//主图
    var title: String?=null//标题
    var advertisement_products: List<HomePageModelProductVo>?=null

}
