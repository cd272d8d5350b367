/*
 * Holds one special product's detail: slide and detail image lists, id, name, price and subtitle
 * as strings, and the shop's telephone. Every parameter is required, non-null and var.
 */
package com.dorvino.pelvavik.o2o.model

import com.pelvavik.library.le_library.model.ImageVo

import java.util.ArrayList

class SpecialProductDetailVo(
        /**
         * 幻灯片图片
         */
        var slide_images: ArrayList<ImageVo>,
        /**
         * 详情图片
         */
        var detail_images: ArrayList<ImageVo>,
        /**
         * 商品id
         */
        var product_id: Int,
        /**
         * 商品名称
         */
        var product_name: String,

        /**
         * 价格
         */
        var product_price: String,

        /**
         * 商品的描述
         */
        var product_subtitle: String,

        /**
         * 店铺的联系方式
         */
        var telephone: String



)
