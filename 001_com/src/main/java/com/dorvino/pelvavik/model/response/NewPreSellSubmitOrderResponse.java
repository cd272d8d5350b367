/*
 * Extends RefreshOrderInfo with string price and description fields, a list of PriceManifestVo and
 * a list of nested GiftInfoVo entries.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.PriceManifestVo;
import com.dorvino.pelvavik.model.RefreshOrderInfo;
import com.pelvavik.library.le_library.model.ProductBaseVo;
import com.pelvavik.library.le_library.model.RefreshCartsInfo;

import java.util.List;


public class NewPreSellSubmitOrderResponse extends RefreshOrderInfo  {

    public String balance;
    public String balance_desc;
    public String presell_price_desc;
    public String presell_price;
    public String freight_desc;
    public List<PriceManifestVo> manifest;
    public List<GiftInfoVo> gift_info;

    public static class GiftInfoVo {
        public String name;
        public String short_tag;
        /**
         * Held as a String, so it needs parsing before any numeric comparison.
         */
        public String optional_max_num;
        /**
         * selectList holds ProductBaseVo entries, while gift_sku_list holds RefreshCartsInfo
         * entries.
         */
        public List<ProductBaseVo> selectList;
        public  List<RefreshCartsInfo> gift_sku_list;
    }

}
