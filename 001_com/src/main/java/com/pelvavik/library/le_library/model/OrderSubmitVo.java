package com.pelvavik.library.le_library.model;

import java.io.Serializable;
import java.util.List;

/**
 * 描述: 订单提交信息
 */
public class OrderSubmitVo implements Serializable {

    public Boolean isUseVipPrice;
    /**
     * This code picks the order flow; see the codes listed alongside.
     */
    public int intentType;//下单类型 1:普通商品 2:直接购买 3:立即购买 5:提货券 6:套装商品 9:ldf 10:体验官 12:代销商品 13:预售 14:拼团 15:拼团预览 16:vip购买 17:vip续卡 20:权益购
    public List<RefreshCartsInfo> skulist;
    public Integer shopId;
    public Integer activity_id;//主要参数，告诉后台是那个活动--- 体验官，拼团，
    public String bigOrderActivityId;//母单活动Id
    /**
     * Defaults to false, so the gift stock is checked unless a caller opts out.
     */
    public Boolean isIgnoreGiftStock = false;//是否忽略礼品库存(true:忽略 false:不忽略)
    public List<Coupon> use_coupon_list;
    public String address_id;

    public String pagerFrom;//页码来源----引力社区,广告位,泛三级页
    public boolean isFromShoppingCart;
    public boolean igone_shoppingcart = false;//订单提交时 是否拼团预览
    public int addCartLocation;
    public String shopName;

    /**
     * Sets only the core purchase fields. Everything else keeps its default until it is assigned.
     */
    public OrderSubmitVo(Boolean isUseVipPrice, int intentType, Integer shopId, List<RefreshCartsInfo> skulist) {
        super();
        this.isUseVipPrice = isUseVipPrice;
        this.intentType = intentType;
        this.shopId = shopId;
        this.skulist = skulist;
    }

    public OrderSubmitVo() {
        super();
    }
}
