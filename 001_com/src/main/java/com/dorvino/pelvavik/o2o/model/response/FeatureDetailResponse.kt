/*
 * Holds one product's detail fields: name, subtitle, price as text, telephone and share data, plus
 * separate image lists for slide images and detail images.
 */
package com.dorvino.pelvavik.o2o.model.response

import com.pelvavik.library.le_library.model.ImageVo
import com.pelvavik.library.le_library.model.ShareVo

import java.util.ArrayList

class FeatureDetailResponse(
        var product_id: Int,
        var product_name: String,
        var product_price: String,
        var slide_images: ArrayList<ImageVo>,
        var detail_images: ArrayList<ImageVo>,
        var product_subtitle: String,
        var telephone: String,
        var share: ShareVo
)
