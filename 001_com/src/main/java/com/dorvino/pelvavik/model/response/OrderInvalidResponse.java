/*
 * Holds the server's report of order items that can no longer be submitted. The body carries
 * failing regular products, failing exchange products and a list of RefreshCartsInfo entries for
 * the SKUs. Both item classes implement Serializable and are plain field holders with no logic.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;
import com.pelvavik.library.le_library.model.RefreshCartsInfo;

import java.io.Serializable;
import java.util.List;

public class OrderInvalidResponse extends BaseResponse {

    public OrderInvalidBody body;

    public static class OrderInvalidBody {
        /**
         * Two arrays hold ErrorProduct entries under different keys; nothing in this class merges
         * them, so a reader has to check both.
         */
        public ErrorProduct[] errorProducts;

        public ErrorProduct[] error_product_list;
        public ErrorExchangeProduct[] error_sku_maps;

        public List<RefreshCartsInfo> all_sku_list;

    }

    /**
     * 失效的商品信息
     */
    public static class ErrorProduct implements Serializable {

        public int product_type;
        public int cart_product_type;
        public String error_msg;
        public String sale_price;
        public String marketing_title;
        public String sku_attribute_str;
        public int qty;
        public String color;
        public String specifications;
        public String image;
        public String type_desc;
        public int stock;
        public String sku;
    }


    /**
     * 失效的兑换商品
     */
    public static class ErrorExchangeProduct implements Serializable {
        /**
         * Unlike ErrorProduct, this uses price and product_name instead of sale_price and
         * marketing_title, and it adds a user_coupon_no field.
         */
        public int cart_product_type;
        public String error_msg;
        public String price;
        public String product_name;
        public int qty;
        public String main_img;
        public String type_desc;
        public String sku;
        public String user_coupon_no;
    }


}
