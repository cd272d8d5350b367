package com.dorvino.pelvavik.model;

import com.dodola.rocoo.Hack;

/**
 * A cart line item. Fields prefixed native_ are local UI state and are not part of the product
 * payload shown above.
 */
public class ShoppingCartProductDetailBaseVo extends ProductDetailBaseVo {

    /**
     * "product": {
     "sku": "5580905365",
     "category_name": ["虚拟"],
     "title": "别克豪华套店---周三不约",
     "sale_price": "598.00",
     "min_quantity": "1",
     "max_quantity": "10",
     "standards": [{
     "name": "服务类型",
     "value": "双人套餐"
     }],
     "product_type": 2,
     "limit_sale": 9
     },


     */

    public String product_color;//颜色
    public String product_size;//尺码
    public int product_status;
    public int product_type;
    public int limit_sale;

    // 购物车加入的根据对应的produc_id返回的sku信息作为数据填入
    public String image;

    // 购物车国际站数据
    public String promotion_content; // App 拼接字符串
    public String promotion_type_title;
    /**
     * New items start checked (1) and not in a promotion (0) unless the response sets otherwise.
     */
    public int is_check = 1;
    public int is_promotion = 0;

    // 下述变量用于本地数据中广告页，祛除viewtype模板中的一对多问题
    public int native_empty_data = 0; // 当前section是否为空
    /**
     * -1 means no product type has been assigned yet.
     */
    public int native_product_type = -1; // item位于商品的type

    public int native_quantity_increment;
    public int native_group_status ;
    public int mini_sale;

    // 其他native使用标志数据
    public int native_item_is_check;
    public int native_section_is_check;
    public int native_edit_is_check;

    public ShoppingCartProductDetailBaseVo() {
        Class<Hack> hackClass = Hack.class;
    }

}
