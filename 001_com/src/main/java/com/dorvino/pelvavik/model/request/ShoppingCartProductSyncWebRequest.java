package com.dorvino.pelvavik.model.request;

import com.dorvino.pelvavik.model.SubmitLimitVo;

import java.util.List;

public class ShoppingCartProductSyncWebRequest {
    public String sku;  /***商品编码*/
    public Integer product_type; /***	Yes	Int	商品类型 ，20--套装， 21--虚拟套装*/
    public Integer quantity; /***购买数量*/
    public Integer hander_type;//操作类型	是	Int	    1—加入购物车，2—增加商品数量，3--减少商品数量
    public Integer cart_id; //	是	Int	购物车编号
    public Integer is_check;//是否选中	是	Int	0–未选中，1—选中。默认为未选中
    /**
     * 5 means a direct purchase, bypassing the normal cart.
     */
    public Integer cart_type; //	是	Int	购物车标识 ，2--美乐乐，3--普通商品，4--24小时购，5--代表直接购买, 7--预售商品
    public Integer source; //	是	Int 	来源
    public Integer shop_id;//门店id
    public String  user_coupon_no;//优惠券编号
    public String neglect_sku;//无效购物车忽略商品的sku，传该值则表示忽略该商品
    public Boolean is_use_vip;//是否使用VIP会员
    /**
     * 0 is a normal item; any non-zero value is a gift promotion id.
     */
    public Integer promotion_id;//是否为赠品 0，非0是赠品编码
    /**
     * Only 1 skips the purchase limit check; the default 0 keeps it.
     */
    public int neglect_limit=0;//忽略限购 默认传0，0代表不使用该值，忽略限购是需要传1的，传1就代表跳过限购检验
    public List<SubmitLimitVo> limit_sku_list;
    /**
     * Defaults to 0, and is kept at 0 by default.
     */
    public int neglect_prod_id=0;//	默认传0
    public Integer price_type; /***价格类型*/
}
