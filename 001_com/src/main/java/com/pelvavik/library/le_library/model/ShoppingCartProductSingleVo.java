package com.pelvavik.library.le_library.model;

import java.util.List;

/**
 * 购物车 商品vo
 */

public class ShoppingCartProductSingleVo extends ProductSingleVo {

    /**
     * -1 is set locally by the client, while 0 and 1 come from the server.
     */
    public int is_promotion = 0;  // -1 开发手动设置的值  0.未设置促销竞价源 1.设置了促销竞价源

    //ipad
    public int mini_sale;  // ipad 最小销售数量  加减计数器底部文字
    public int limit_sale; // ipad 总量（购物车上限）
    public int max_limit_sale;//限购数量
    public int max_quantity;
    public int sale_quantity;
    public int shop_quantity;
    public int choose_promotion_id;
    public boolean store_support;
    public boolean haitao;

    public int pop_shop_id; //所属铺子
    public String pop_shop_name; //所属铺子名字
    public int coupon_sku_status; // 优惠券 1.没领够前往领取 2.已领全去使用
    public CouponsDetail coupon_sku_vo;
    public String cal_price; // 购物车 到手价

    public String coupon_user_no;//商品绑定优惠券
    public int apollo_price_type;//价格类型:3=>展示套装/组合价
    public int cart_product_type;

    public List<ProductBaseVo> native_products; //列表、副库存
    public Boolean nativeIsHaiTao;
    public String nativePopShopId;
    /**
     * Defaults to 1 (cart) unless the source is an activity (0).
     */
    public int product_from = 1; //来源：0：活动 1：购物车
    public Integer nativeGroupType;//活动分组类型
    public int nativeShowOptionView;//已改了用原生支持营销促销活动显示活动选择框
    public int nativeEditCheck;
    public boolean isNativeGroupEnd; //是否是本组最后一个元素
    public int native_data_type = 0; //是否是活动组[0，1]
    /**
     * Defaults to -1, outside the 0 to 3 range, until an edit state assigns it.
     */
    public int native_product_type = -1;  //-1,0,1,2,3（编辑状态下选中）
    public boolean native_promotion_group;
    public int native_promotion_group_count = 0;
    public int native_promotion_group_index = 0;
    public boolean flash_support;  // 是否支持闪购,点击进入更多闪购弹窗
    public int native_item_is_check;
    //活动分段时，表示属于当前分段是否选中（活动锁定了，但是每个分段还分可能分段选中）
    public int native_section_is_check;
    //活动每一组中是否所有元素都选中（非编辑状态下）
    public int native_edit_is_check;

    //铺子凑单模板
    public int native_quantity_increment;

    public SupplierVo supplier_info;
    public String native_freight_link;
    public String native_freight_desc;
    public String native_freight_link_desc;
    public List<PromotionInfoVo> product_promotion_list;
    public ProductSkillVo product_skill;
    public float product_weight;

    public String stock_desc;

    //铺子凑单模板 购物车品层级结构优化
    public int native_group_type;
    public String product_point;
    public String add_time;
    public List<ShoppingCartPromotionInfoVo> zsz_promotion_list;  //购物车是否升级整单凑够结构后的满赠活动数组 仅当前端判断整单存在超过1个满赠活动时使用

    public boolean has_spec; //true 表示有规格型号
    /**
     * -1 marks an empty placeholder product, 0 not selectable, 1 selectable.
     */
    public int native_group_status;//性价比的商品状态（-1：为空商品 0：不可选 1：可选）
    public PriceListVo price_list_vo; //价格列表 在购物车用于显示多倍

    public String[] list_product_tag; // 前端做处理 品牌 ； anyidao 安e到
    public int has_promotion; //（0:无营销活动）
    public String bubbles;// 泡泡
    public ShoppingCartPromotionInfoVo promotionInfoVo;
    //满赠营销活动是否是整单凑单结构上移到与购物车 结构1：三层（铺子层、营销层、商品层） 结构2：二层（铺子层、商品层）
    public ShoppingCartPromotionInfoVo zsz_promotion_info;

    public String sku_detail;

    public String sku_tag;//文字标签，如 湖南蓝天 等
}
