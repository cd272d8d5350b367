package com.dorvino.pelvavik.model;

import java.util.List;
import java.util.Map;

/**
 * 单品列表实体
 */
public class ProductSingleVo extends ProductBaseVo{


    /**是否关注*/
    public boolean is_focus;
    /**是否限制购买*/
    public boolean is_quantity;
    /**
     * Counts and prices here are Strings and need parsing before arithmetic.
     */
    public String stock;// 库存数
    public String guiding_price;//市场价格
    public String selling_quantity;//可销售的数量
    public String detail;//  	bodyHTML
    /**
     * None of the fields added below take part in the inherited Parcel methods.
     */
    public List<ProductStandardMapVo> image_colors;
    public Map<String,String> standards ;//    产品规格标准
    public boolean special_tag;//临界海淘用到的字段标识
    public boolean is_textiles;//是否为内衣专区 true：是 false：否
    public boolean is_ht;//海囤标识 true：海囤 false：不是
    public String max_quantity;//商家限购数(用户有权限)
    public String review_count;//评论数量
    public String producting_area;// 产地
    public String nation;//称地
    public List<PromotionInfoVo> promotion_list;//商品优惠信息
    public String promotion_desc;//商品优惠文案
    public String price_info;//关税提示
    public String unit;//产品单位

    public String tax_rate;//税收文案
    public String tariff;//税率
    public List<ProductCouponVo> possess_coupon_list;
    public List<ProductCouponVo> can_receive_coupon_list;
    public List<ProductCouponVo> points_coupon_list;//积分优惠券列表
    public List<ProductReviewVo> review_list;//评论列表
    public List<ProductReviewVo> good_review_list;//精选评论列表
    public String recruit_link;//招义
    public ProductSkillVo product_skill;
    public ProductImageDetailVo product_images_detail;
    public String price_range;//商品价格区间
    public String recruit_sale;//招采是否缺货(1 缺货 0 不缺货)
    public String min_quantity;
    public String store_stock_remark;//门店库存提示语
    public String integral;//与积分相关联,首个人群商品即移入此商品
    public String video_cover_url;//视频封面URL 暂时无用
    public String video_url;//视频URL 不是entry的时候使用
    public String video_stream_url;//视频流媒体URL entry的时候使用
    public String video_name;//视频名称 迭代一用
    public RecommendInfoVo sku_market_guide;//营销指南
    /**
     * 0 means no bonus; 1 gives 0.01 of order total, e.g. 200 yields 2.
     */
    public int pelvavik_vip_action;//额外赠送0:无 1:订单总金额（商品价格+产品税费）*0.01; 2:VIP积点可用金额折合的分数 庆典2.0为0.01
    public String pelvavik_vip_info;//"pelvavik_vip_info": "下单可额外参与「乐友Xing」会员\r\n年货节专用赠送积点,赠送额度\n限购300个点，每邮箱限购5\r\n个点,仅限订单中满99积点\r\n的用户（99积点=99元）",
    /**
     * The literal "return" marks the detail as not clickable.
     */
    public String pelvavik_vip_link;//传入页面url则表示明细可点击，传入return表示部明细不可点击
    /**
     * Length varies; any number of labels may arrive.
     */
    public List<ProductLabel> product_labels ;//标签 ，，，可对齐到售后服务,长度不定
}
