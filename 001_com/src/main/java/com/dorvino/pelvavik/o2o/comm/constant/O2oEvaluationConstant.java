/*
 * Holds three int result codes for evaluation: shop succeeded, product succeeded, both succeeded.
 */
package com.dorvino.pelvavik.o2o.comm.constant;

public class O2oEvaluationConstant {
    public static final int O2O_EVALUATION_SHOP_SUCCESS = 1;// 店铺评价成功
    public static final int O2O_EVALUATION_PRODUCT_SUCCESS = 2;// 商品评价成功
    public static final int O2O_EVALUATION_ALL_SUCCESS = 4;// 店铺和商品评价都成功
}
