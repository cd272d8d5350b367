package com.pelvavik.library.le_library.comm.utils

/**
 * 分享工具用到的实体类
 */
class Entity {
    /**
     * 分享类型
     */
    var type: Type? = null
    /**
     * 图片路径
     */
    var path: String? = null
    /**
     * 描述
     */
    var description: String? = null
    /**
     * 标题
     */
    var title: String? = null
    /**
     * 链接地址
     */
    var url: String? = null
    /**
     * 用户名
     */
    var userName: String? = null
    /**
     * 自定义图片
     */
    var mImage: Any? = null
}
