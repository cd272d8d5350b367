package com.dorvino.pelvavik.comm.helper;

/**
 * 库存标记：1 = 只有物流库存（仅支持快递配送），2 = 只有门店库存（仅支持门店自提），
 * 0 = 两者都有或都没有（不显示标记）。
 */
public class StockHelper {

    public static int verifyStock(int saleQuantity, int shopQuantity) {
        if (saleQuantity > 0 && shopQuantity <= 0) return 1;
        if (saleQuantity <= 0 && shopQuantity > 0) return 2;
        return 0;
    }
}
