/*
 * Holds an activity ID and three nullable image strings for display.
 */
package com.dorvino.pelvavik.model.response

data class CycleSignImgVo(
	val activity_id: Int?,//活动ID
	val tasks_image : String?,//任务说明图
	val rule_image : String?,
	val gift_desc_image : String?,
)
