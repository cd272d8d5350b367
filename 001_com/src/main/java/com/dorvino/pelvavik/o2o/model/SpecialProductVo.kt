/*
 * Holds one list entry's product image, id, name and price text.
 */
package com.dorvino.pelvavik.o2o.model

import com.pelvavik.library.le_library.model.ImageVo

class SpecialProductVo(
    var list_image: ImageVo,//列表图
    var product_id: Int,
    var product_name: String, //商品名称
    var product_price: String
)
