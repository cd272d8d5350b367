/*
 * Holds a list of nested Product entries plus a cashback_desc string and an int product_size.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.SpuListVo;

import java.util.List;


public class CartRebateSkuDataResponse {

    public List<Product> product_list;
    public String cashback_desc;
    public int product_size;
    public class Product {
        public String product_color;
        /**
         * Shares its name with the outer int product_size but is a String.
         */
        public String product_size;
        public String marketing_title;
        public String image;
        public String quantity;
        public String sale_price;
        public String rebate_money;
        public List<SpuListVo> attrs;
    }
}
