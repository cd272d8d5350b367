package com.dorvino.pelvavik.model.request;

import com.dorvino.pelvavik.model.ProductSkuInfo;

import java.util.List;

/**
 * 赠品相关
 */

public class ShoppingCartPromotionSelectProductRequest extends BaseShoppingCartRequest {
    public List<ProductSkuInfo> skus;//列表	是	可选的赠品列表
    public  int  promotion_id;//  是	购物车内参与促销标记	int
    /**
     * 0 means the central warehouse.
     */
    public Integer  shop_id;//	门店id，总仓则为0	int
    /**
     * Defaults to 1 (whole order); 0 splits the order by warehouse.
     */
    public Integer  delivery_type=1;//	1	整单配送，0为分仓交次，默认为1
}
