package com.dorvino.pelvavik.model.request;

import com.dorvino.pelvavik.model.SubmitLimitVo;

import java.util.List;

/**
 * One cart line in a sync request; neglect_limit and neglect_prod_id start at 0, so limits are not
 * ignored unless set.
 */
public class ShoppingCartProductSyncRequest {
    /**
     * 购物车类型 1.购物车；2.立即购买
     */
    public int cart_id;
    /**
     * 商品类型: 0 普通商品 1 赠品 3 手机抵扣
     */
    public int cart_product_type;
    /**
     * 零售(1)/批发(2)
     */
    public int cart_type;
    /**
     * 操作方式: 1: 添加,2: 删除,3: 购物车++,4: 购物车--
     */
    public int hander_type;
    /**
     * 是否选中
     */
    public int is_check;
    /**
     * 是否优先使用会员购:  true:使用 false:不使用
     */
    public Boolean is_use_vip;
    /**
     * 是否忽略限购 0：否 1：是
     */
    public int neglect_limit = 0;
    /**
     * 忽略的限购商品id
     */
    public int neglect_prod_id = 0;
    /**
     * 本地维护的 单品或组合的优惠id，获取优惠api成功后维护
     */
    public int promotion_id;
    /**
     * 购物数量
     */
    public int quantity;
    /**
     * 门店id
     */
    public int shop_id;
    /**
     * 商品类型
     */
    public int product_type;
    /**
     * 商品sku
     */
    public String sku;
    /**
     * 前端传递特殊的标记 价格类型：price_type 为2 或 3 时，价格为青岛价或北京价
     */
    public Integer price_type;// price_type:	1: 淘宝456价格 2: 青岛价 3 北京价
    /**
     * 3Lab入参（取值参考接口：获取购物车和立即购买列表）
     */
    public Integer source;
    /**
     * 限购后忽略标签
     */
    public String neglect_sku;
    /**
     * 优惠券编号
     */
    public String user_coupon_no;
    /**
     * 限购的sku
     */
    public List<SubmitLimitVo> limit_sku_list;
}
