/*
 * Extends BaseResponse; body's KeywordInfo carries paging ints, two lists of FilterProductVo, one
 * QrShopVo and a list of BrandHouseVo.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;
import com.pelvavik.library.le_library.model.BrandHouseVo;
import com.pelvavik.library.le_library.model.FilterProductVo;
import com.pelvavik.library.le_library.model.QrShopVo;

import java.util.List;


public class KeywordFilterResponse extends BaseResponse {

    public KeywordInfo body;

    public class KeywordInfo {

        public int now;
        public int pages;
        public int rows;
        public boolean is_last_end;
        /**
         * Both flags are ints rather than booleans; an unset value reads as 0.
         */
        public int is_open_le_vip;
        public int is_open_vip;
        public List<FilterProductVo> data;
        /**
         * Same element type as data, held as a separate list.
         */
        public List<FilterProductVo> skill_data;
        public QrShopVo shop_info;
        public List<BrandHouseVo> brand_house_info;
    }

}
