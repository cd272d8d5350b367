/*
 * Pairs an optional address with optional activity images in one response.
 */
package com.dorvino.pelvavik.model.response

import com.pelvavik.library.le_library.model.AddressVo

data class CycleSignResponse (
	val address: AddressVo?,
	val activity_info: CycleSignImgVo?,//活动说明图
)
