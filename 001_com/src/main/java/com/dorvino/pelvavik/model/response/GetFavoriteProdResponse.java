/*
 * Extends BaseResponse; body carries page_index, page_size, count and is_end plus pro_list, whose
 * ProductFavoriteBaseVo entries extend ProductBaseVo with extra fields.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;
import com.pelvavik.library.le_library.model.ProductBaseVo;

import java.util.HashMap;
import java.util.List;


public class GetFavoriteProdResponse extends BaseResponse {
    public GetFavoriteProdBody body;

    public static class GetFavoriteProdBody {
        public int page_index;
        public int page_size;
        public int count;
        public boolean is_end;
        public List<ProductFavoriteBaseVo> pro_list;
    }

    public static class ProductFavoriteBaseVo extends ProductBaseVo {
        public String mark_amount;
        public String mark_time;
        public String prod_name;
        /**
         * prod_amount is a String, so any arithmetic needs parsing first.
         */
        public String prod_amount;
        public HashMap<String, String> sku_attr;
        public String img_url;
        public int status;
        public String store_stock_remark;
        /**
         * Defaults to false like is_ht; nothing in this class sets either.
         */
        public boolean selected;
        public boolean is_ht;
    }
}
