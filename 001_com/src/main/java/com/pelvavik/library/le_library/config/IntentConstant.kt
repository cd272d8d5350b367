package com.pelvavik.library.le_library.config

/**
 * 说明：意图相关常量统一管理类
 * 1、Intent携带的 Value
 */

object IntentConstant {
    // 签到模块
    const val INTENT_SIGN_PRICE = "money"                       // 从签到详情跳转签到 - 签到奖励
    /**
     * The strings here are Intent extra keys; sender and receiver must use the same key.
     */
    const val INTENT_SIGN_BUSS_ID = "signActivityID"            // 从签到详情跳转签到 - 签到活动id
}
