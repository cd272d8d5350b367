package com.dorvino.pelvavik.model.response

/**
 * 循环购提交签名
 */
data class SubmitCycleSignResponse(
    val sign: String?
)
