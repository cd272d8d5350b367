package com.dorvino.pelvavik.model.response

/**
 * xiao bee获取授权的返回内容
 * {
 * "errcode": 0,
 * "errmsg": "",
 * "data":
 */
class XBAuthorizationResponse {
    /**
     * "errcode": 0,
     * "errmsg": "",
     * "data": "<AUTHORIZATION_DATA>"
     */
    var data: String? = null
}
