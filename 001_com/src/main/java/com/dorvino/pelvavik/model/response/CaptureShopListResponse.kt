/*
 * Keeps a nullable map from string keys to QrShopTypeVo entries, null until assigned.
 */
package com.dorvino.pelvavik.model.response

import com.dorvino.pelvavik.model.QrShopTypeVo

class CaptureShopListResponse {
    var shop_map: Map<String, QrShopTypeVo>? = null// 门店列表
//        享档：0
//        惠档：1
//        友档：2
}
