package com.dorvino.pelvavik.model;

/**
 * @description 常买商品
 */

public class OftenBuyProductVo {
    public String sku;  //	SKU编号
    public String name;//	商品标题
    public String price;//	商品价格
    public String url;//	封面图url
    public String num; //	购买次数
    public boolean is_haitao;//	是否为海淘商品，若为海淘则加上海淘标识
    /**
     * Null is allowed. Only "mt" changes the color chosen in getFreightType.
     */
    public String freight_type;//物流信息 可选值null, sz:水陆运，mt:航空，ds:物流, lht:保税

    /**
     * Maps freight_type to a color code: "mt" gives 2, and null or any other value gives 1. Codes
     * 3 and 4 are never returned here.
     */
    public int getFreightType() { //蓝色物流1、绿色2、灰色3、黄色4
        if (freight_type == null) {
            return 1; //蓝色
        }
        switch (freight_type) {
            case "mt": //航空物流
                return 2; //绿色
            default:
                return 1; //蓝色
        }
    }
}
