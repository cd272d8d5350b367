/*
 * Request body carrying a single nullable integer activity_id, null by default.
 */
package com.dorvino.pelvavik.model.request

/**
 * 自定义页面请求
 */
class CycleGetSignRequest {
    var activity_id:Int? = null
}
