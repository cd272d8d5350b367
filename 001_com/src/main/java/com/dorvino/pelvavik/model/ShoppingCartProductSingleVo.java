package com.dorvino.pelvavik.model;

import com.pelvavik.library.le_library.model.ShoppingCartPromotionInfoVo;

/**
 * Cart item; is_check defaults to 1, so newly added items start selected.
 */
public class ShoppingCartProductSingleVo extends ProductSingleVo {


    /**
     * is_check = 1 选中购物车
     */
    public int is_check = 1;//原生添加默认选中id
    /**
     * 是否为促销的活动
     */
    public int is_promotion = 0;
    /**
     * Separate from the inherited image_url field.
     */
    public String image;

    /**
     *
     * {"limit_sale": 7, "mini_sale": 1, "max_limit_sale": 0, "promotion_title": "一元购"}
     */

    public ShoppingCartPromotionInfoVo promotionInfoVo;

    /**
     * 秒杀限购商品，在app端可编辑
     * <p/>
     * "limit_sale":0 //秒杀限购数量,
     * "mini_sale": 0 // 秒杀起始数量,
     * "max_limit_sale": 0 // 每日秒杀限购数量
     */
    public int limit_sale;
    public int mini_sale;
    public int max_limit_sale;

    /**
     * 原生相关字段
     */
    public int native_item_is_check;//原生商品的选中状态
    public int native_section_is_check;//原生组标题的选中状态
    public int native_edit_is_check;//原生是否在编辑状态
    public int native_group_status;//原生 group 任务状态
    /**
     * 0 is the normal default; 1 and 2 mark expired or missing items.
     */
    public int native_empty_data = 0; //原生，0 表示商品为编辑状态， 1 表示失效受效商品 key 更新， 2 表示原生临界海淘商品在本次更新中不存在
    /**
     * Step used when changing quantity.
     */
    public int native_quantity_increment;//加减步长
    public boolean native_promotion_group;// 原生判断本次的 group 是否是促销活动
    public String native_freight_desc;//运费描述
    public String native_freight_link;//运费描述url
    /**
     * -1 means not yet set, distinct from the type 0.
     */
    public int native_product_type = -1;//本地临界海淘商品类型

        /*
        * 商品颜色与尺码
        */
        public String product_color;// 商品颜色
        public String product_size;// 商品尺码

        /**
         * 商品类型，普通商品或者赠品或者兑换的商品
         * 0 普通商品
         * 1 赠品
         * 2 兑换的商品
         */
        public int product_type;

        /**
         * "product_status":0, // 商品的购物车状态， 0 为正常， 1 为商品不存在　２商品已下架
         */
        public int product_status;

}
