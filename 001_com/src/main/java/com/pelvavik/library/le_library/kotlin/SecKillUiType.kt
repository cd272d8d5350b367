/*
 * Integer ids for the three seckill UI sections: choice, banner and category.
 */
package com.pelvavik.library.le_library.kotlin

object SecKillUiType {
    /**
     * 秒杀精选
     */
    const val TYPE_SEC_KILL_CHOICE = 0
    /**
     * 秒杀Banner
     */
    const val TYPE_SEC_KILL_BANNER = 1
    /**
     * 秒杀种类
     */
    const val TYPE_SEC_KILL_CATEGORY = 2
}
