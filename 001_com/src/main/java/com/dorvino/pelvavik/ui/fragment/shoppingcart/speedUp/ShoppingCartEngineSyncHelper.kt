/*
 * Holds one shared instance that keeps a cart native engine and an Android context; callers run
 * init on that instance before anything reads context.
 */
package com.dorvino.pelvavik.ui.fragment.shoppingcart.speedUp

import android.content.Context

class ShoppingCartEngineSyncHelper {

    var nativeEngine: ShoppingCartNativeEngine? = null

    /**
     * 同步服务器状态
     */
    var STATUS_EMPTY = 0
        private set

    val STATUS_WAITING = 1

    /**
     * 同步中状态
     */
    val STATUS_SYNC_ING = 2

    /**
     * Reading this before init has run throws UninitializedPropertyAccessException.
     */
    lateinit var context: Context

    companion object {
        val instance: ShoppingCartEngineSyncHelper = ShoppingCartEngineSyncHelper()
    }

    fun init(context: Context, engine: ShoppingCartNativeEngine?) {
        this.nativeEngine = engine
        this.context = context
    }


    /**
     * 暂不做任何同步
     */
    fun syncEngineData2Sever() {
    }



}
