/*
 * Carries one shop's display data: cover and carousel images, id, name, area, category, point
 * count, average price with its unit, address, distance, contact number, product tags, product
 * count and image text. It has only var properties and no logic.
 */
package com.dorvino.pelvavik.o2o.model

import com.pelvavik.library.le_library.model.ImageVo

import java.util.ArrayList

/**
 * shop_id, point and shop_product_num default to 0 and can be left out with named arguments; every
 * other parameter must be passed, and none is nullable.
 */
class NewMerchantVo(

        /**
         * 店铺封面
         */
        var image: ImageVo,
        /**
         * 店铺轮播图，为图片数组
         */
        var shop_images: ArrayList<ImageVo>,


        /**
         * 店铺Id
         */
        var shop_id: Int = 0,
        /**
         * 店铺名称
         */
        var shop_name: String,

        /**
         * 所属区域，返回一级和二级
         */
        var area: String,


        /**
         * 店铺类目
         */
        var least_category: String,
        /**
         * 点缀数，默认0
         */
        var point: Int = 0,

        /**
         * 人均消费价格
         */
        var average_price: String,
        /**
         * 价格单位
         */
        var unit: String,
        /**
         * 详细地址
         */
        var address: String,

        /**
         * 距离当前位置
         */
        var distance: String,

        /**
         * 门店联系电话
         */
        var contact_number: String,
        /**
         * 店铺公布的品牌
         */
        var products: List<ProductTagVo>,


        /**
         * <分享>店铺商品数目
         */
        var shop_product_num: Int = 0,

        /**
         * 店铺多图描述
         */
        var shop_images_info: String

)
