/*
 * Mutable holder for a feedback list, null until assigned.
 */
package com.dorvino.pelvavik.model.response

import com.dorvino.pelvavik.model.FeedbackVo

class FeedbackListResponse {
	//反馈列表
	var list: List<FeedbackVo>? = null
}
