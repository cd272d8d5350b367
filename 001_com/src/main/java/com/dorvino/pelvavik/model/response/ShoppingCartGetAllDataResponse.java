/*
 * Models the full shopping cart body as nested levels. ShoppingCartBody holds
 * cart_product_type_list, a list of ShoppingCartTypeVo groups; each group holds ShoppingCartInfoVo
 * sections, and each section holds its ShoppingCartProductSingleVo products in cart_product_list.
 * Totals, counts, VIP state, delivery options and a PromotionEngine sit on the body beside the
 * groups. Every nested type is static, so each can be created without a response instance.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.DeliveryVo;
import com.pelvavik.library.le_library.model.BaseResponse;
import com.pelvavik.library.le_library.model.FlashInfo;
import com.pelvavik.library.le_library.model.PriceInfoVo;
import com.pelvavik.library.le_library.model.PromotionExtVo;
import com.pelvavik.library.le_library.model.ShoppingCartProductSingleVo;
import com.pelvavik.library.le_library.model.ShoppingCartPromotionInfoVo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShoppingCartGetAllDataResponse extends BaseResponse {
    /**
     * One cart group; freight_desc_map is keyed by Integer rather than String, so lookups must use
     * Integer keys.
     */
    public static class ShoppingCartTypeVo {
        public int cart_type;
        public List<ShoppingCartInfoVo> cart_info_product_list;

        public boolean haitao;
        public String freight_link;
        public String freight_link_desc;
        public String freight_free_remark;

        public int pop_shop_id;
        public String pop_shop_name;
        public HashMap<Integer, String> freight_desc_map;
    }

    /**
     * A section inside a group that pairs promotion_info_vo and promotion_info_ext with its
     * product list.
     */
    public static class ShoppingCartInfoVo {
        //是否为营销等级  0否 1是
        public int is_promotion;
        public ShoppingCartPromotionInfoVo promotion_info_vo;
        public PromotionExtVo promotion_info_ext;
        public List<ShoppingCartProductSingleVo> cart_product_list;
    }

    public static class ShoppingCartBody {
        public int cart_id;
        public List<ShoppingCartTypeVo> cart_product_type_list;

        public String total_money;
        public String self_total_money;
        public String haitao_total_money;

        public FlashInfo pelvavik_flash;
        public String freight_desc;

        public String coupon_money;
        public int total_count;
        public int cart_self_count;
        public int cart_haitao_count;
        public boolean has_complimentary;
        public PriceInfoVo price_info;
        public boolean had_jg_coupons;
        /**
         * Boxed Integer, unlike the int counts above, so it can be null, and unboxing it without a
         * check can throw.
         */
        public Integer nativeShopId;
        public String freight_rule;
        public List<String> flash_error_code;
        public List<String> exclude_skus;
        public String company_sale_message;
        public String vip_message;


        public PostShoppingCartResponse.LimitInfoVo limit_info;

        /**
         * These explicit zeros match Java's default for int, so on their own they change nothing.
         */
        public int is_open_vip = 0;
        public int is_open_le_vip = 0;
        public int is_renewals = 0;
        public boolean is_use_vip;                  //默认乐拥有和使用状态(初始/切换地址/重要接口后)
        public String le_vip_message; //营销等级消息提示
        public boolean is_need_vip; // true 才显示此功能
        public List<DeliveryVo> delivery_list;
        public PromotionEngine promotion_engine;
    }
    public static class PromotionEngine {
        public int is_enable = 0;
        public String engine_url;
        public Map promotion_data;
    }
    public ShoppingCartBody body;
}
