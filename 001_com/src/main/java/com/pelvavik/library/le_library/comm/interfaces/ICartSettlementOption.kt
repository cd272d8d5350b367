/*
 * Declares the two settlement actions a cart screen provides: buying domestic goods or buying
 * cross-border goods.
 */
package com.pelvavik.library.le_library.comm.interfaces

interface ICartSettlementOption {
    /**
     * 购买国内商品
     */
    fun buyFromSelf()

    /**
     * 购买跨境商品
     */
    fun buyFromSea()
}
