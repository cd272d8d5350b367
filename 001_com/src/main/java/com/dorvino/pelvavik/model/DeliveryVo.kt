/*
 * Mutable data record for one delivery option, with optional address and shop details.
 */
package com.dorvino.pelvavik.model

import com.pelvavik.library.le_library.model.AddressVo
import com.pelvavik.library.le_library.model.QrShopVo

/**
 * delivery_type and error_desc lack defaults, so callers must pass them, even null.
 */
data class DeliveryVo(var checked: Boolean? = false, var support: Boolean? = false,
                      var delivery_type: Int?,
                      var delivery_name: String? = null,
                      var address_info: AddressVo? = null,
                      var shop_info: QrShopVo? = null,
                      var error_desc: String?)
