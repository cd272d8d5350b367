/*
 * Collects the key strings for values kept in SharedPreferences or a cache, plus integer positions
 * for the main screen's tabs. Each key's text is the same as its constant name, so the keys stay
 * unique as long as the names do.
 */
package com.pelvavik.library.le_library.config

/**
 * description：SharedPreferences
 */
object SPConstant {
    const val SP_FEEDBACK_TIME_KEY = "SP_FEEDBACK_TIME_KEY"              // 反馈上次提交时间的Key

    const val SP_SIGN_DO_MONEY_KEY = "SP_SIGN_DO_MONEY_KEY"              // 存储签到奖励Key


    const val SP_GETUI_CLIENT_ID_KEY = "SP_GETUI_CLIENT_ID_KEY"         // 个推 clientId
    const val SP_LOCATION_MANUAL_REJECT_KEY = "SP_LOCATION_MANUAL_REJECT_KEY"   // 手动位置拒绝

    /**
     * These three keys belong to one interface protocol record: a validity marker, its version and
     * the stored result.
     */
    const val SP_PROTOCOL_INFO_KEY = "SP_PROTOCOL_INFO_KEY"             // 接口协议时效存储标志位
    const val SP_PROTOCOL_VERSION_KEY = "SP_PROTOCOL_VERSION_KEY"       // 接口协议版本Key
    const val SP_PROTOCOL_OBJ_KEY = "SP_PROTOCOL_OBJ_KEY"               // 接口协议结果Key

    const val CACHE_RISK_DEVICE_ID_KEY = "CACHE_RISK_DEVICE_ID_KEY"     // 同盾的 DeviceID
    const val CACHE_PUSH_DATA_KEY = "CACHE_PUSH_DATA_KEY"               // push


    /**
     * Positions 0 to 4 number the main page's tabs; the value saved under CACHE_MAIN_POSITION_KEY
     * is meant to be one of them.
     */
    const val VALUE_MAIN_POSITION_0 = 0
    const val VALUE_MAIN_POSITION_1 = 1
    const val VALUE_MAIN_POSITION_2 = 2
    const val VALUE_MAIN_POSITION_3 = 3
    const val VALUE_MAIN_POSITION_4 = 4


    const val CACHE_ACTION_CODE_TRACK_KEY = "CACHE_ACTION_CODE_TRACK_KEY"//afcode
    const val CACHE_MAIN_POSITION_KEY = "CACHE_MAIN_POSITION_KEY" // 首页位置
    const val CACHE_ORDER_FLASH_TIME_POSITION_KEY =
        "CACHE_ORDER_FLASH_TIME_POSITION_KEY" // 闪购定时器标签
    const val CACHE_REGISTER_SCHEME_URL = "CACHE_REGISTER_SCHEME_URL" // 新用户注册时scheme跳转裸注册页需要url
}
