/*
 * Holds the full detail payload for one SKU on top of ProductBaseVo: pricing and promotion text,
 * stock and quantity limits, attributes, reviews, coupons, presale, video, shop and sharing data.
 * It has no behaviour, and callers read its public fields directly. Wrapper-typed fields such as
 * Boolean and Integer can be null when a value is absent, so they need a null check before
 * unboxing. Primitive int fields default to 0.
 */
package com.dorvino.pelvavik.ui.activity.product;

import com.dorvino.pelvavik.model.CycleActivityInfoVo;
import com.dorvino.pelvavik.model.DistributionShareVo;
import com.dorvino.pelvavik.model.PreSellInfoVo;
import com.dorvino.pelvavik.model.PreSellVo;
import com.dorvino.pelvavik.model.ProductAddressVo;
import com.dorvino.pelvavik.model.ProductBrandVo;
import com.dorvino.pelvavik.model.ProductImageDetailVo;
import com.dorvino.pelvavik.model.ProductReviewVo;
import com.dorvino.pelvavik.model.ProductSellingPointVo;
import com.dorvino.pelvavik.model.ProductStandardMapVo;
import com.dorvino.pelvavik.model.ProductStockVo;
import com.dorvino.pelvavik.model.RecommendInfoVo;
import com.dorvino.pelvavik.model.SkuAttributeItemVo;
import com.dorvino.pelvavik.ui.activity.store.ActionCodeVo;
import com.pelvavik.library.le_library.model.BrandHouseVo;
import com.pelvavik.library.le_library.model.FlashInfo;
import com.pelvavik.library.le_library.model.InstalmentVo;
import com.pelvavik.library.le_library.model.PopShopVo;
import com.pelvavik.library.le_library.model.ProductBaseVo;
import com.pelvavik.library.le_library.model.ProductCouponVo;
import com.pelvavik.library.le_library.model.ProductLabel;
import com.pelvavik.library.le_library.model.ProductSkillVo;
import com.pelvavik.library.le_library.model.PromotionInfoVo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SkuInfoVo extends ProductBaseVo {
    public String price_info;
    public List<ProductStandardMapVo> image_colors;
    public Map<String, String> product_ctgy_info;
    public String selling_point;
    public String mfct_id;
    public String mfct_name;
    public String nation;

    public String detail;

    public ArrayList<ProductCouponVo> merge_coupon_list;

    public List<SkuAttributeItemVo> sku_attribute_big_list;
    /**
     * Two-level lookup: an outer string key leads to an inner map of string pairs.
     */
    public Map<String, Map<String, String>> sku_attribute_map;
    public ProductImageDetailVo product_images_detail;
    public ProductSellingPointVo product_selling_point;
    public ProductSkillVo product_skill;
    public Map<String, String> standards;
    public String producting_area;
    public ProductStockVo product_stock;
    public String unit;

    public ProductPopVo pop_shop;

    public int is_pop;

    public List<ProductCouponVo> points_coupon_list;

    /**
     * Boolean wrapper, so the value may be null as well as true or false.
     */
    public Boolean is_quantity;

    /**
     * Both quantity bounds are strings and must be parsed before any numeric comparison.
     */
    public String max_quantity;
    public String min_quantity;

    public String main_image;

    public String tax_rate;

    public List<ProductReviewVo> good_review_list;

    public List<ProductReviewVo> review_list;

    /**
     * Starts at 1 unless something assigns it, unlike the int fields here, which start at 0.
     */
    public int square = 1;

    public CycleActivityInfoVo cycle_activity_info;

    public DistributionShareVo product_share_vo;

    public Boolean is_textiles;//是否纺织品：true-是
    public Boolean is_ht;//是否在黑名单中：true-是
    public List<String> label_list;

    public Boolean is_presale_sku;      //	是否是预售商品
    public Boolean is_zy;
    public String tariff;  //[成本]关税
    public String tax_content;  //增值税：¥170
    public String integral;  //积分数量
    public String bonded;
    public String guiding_price;//原专柜价
    public Integer bear_taxe;//是否承担解决：值为 0：不承担， 1：承担

    public String recruit_sale;
    public String review_count_txt; //商品评论数量
    public String review_count; //商品评论数量
    public String video_url;
    public String video_cover_url;
    public String video_name;
    public String video_stream_url;

    public String recruit_link;//招募链接
    public String pelvavik_vip_link;   //跳h5链接
    public Boolean special_tag;  //特殊标签
    public Boolean is_focus;//是否可以关注这个商品
    public Boolean share_flag;//是否可以分享

    public StoredCardVo brand_stored_card;

    public Integer pelvavik_vip_action;
    public String le_vip_message;

    /**
     * Stock figures keyed by string; the values are Integer, so a missing key and a null value
     * both read as null.
     */
    public Map<String, Integer> presale_stock;

    /**
     * presale_info and presale_jump_info share one type but hold separate values.
     */
    public PreSellInfoVo presale_info;
    public PreSellInfoVo presale_jump_info;

    public List<InstalmentVo> instalment_infos;//分期详情
    /**
     * 套装
     */
    public GroupProductVo product_group_base_sku_vo;

    /**
     * 闪购信息
     */
    @Deprecated
    public FlashInfo pelvavik_flash;

    /**
     * 品牌馆（精品店）信息
     */
    public BrandHouseVo brand_house_info;

    /**
     * app活动促销
     */
    public ActionCodeVo act_code_app_res_vo;

    public List<ProductCouponVo> can_receive_coupon_list;

    public ProductBrandVo brand_info;

    public List<ProductLabel> product_labels;

    public String promotion_desc;

    public List<ProductCouponVo> possess_coupon_list;

    public String selling_quantity;
    public String store_stock_remark;

    public String price_limit_desc;
    /**
     * Numeric limit type, paired with promotion_limit_type_desc for its display text.
     */
    public int promotion_limit_type;
    public String promotion_limit_type_desc;
    public List<PromotionInfoVo> promotion_list;
    public PreSellVo presell;
    /**
     * Typed with the library's PopShopVo.PopShopCustomerVo, not with the nested PopShopCustomerVo
     * declared below.
     */
    public PopShopVo.PopShopCustomerVo pop_shop_customer;

    public ProductAddressVo support_distr_address;

    public Integer is_open_le_vip;

    public Integer sale_out_notify;
    public String pelvavik_vip_info;

    public RecommendInfoVo sku_market_guide;

    public String price_range;

    /**
     * A public non-static inner class, so creating one needs an enclosing SkuInfoVo instance.
     */
    public class PopShopCustomerVo {
        public boolean shop_customer;
        public String tenant_id;
        public String shop_id;
    }

    /**
     * Package-private, so only code in this package can name this type or read its fields through
     * brand_stored_card.
     */
    class StoredCardVo {
        public String title;
        public String link;
    }

    /**
     * Has the same package-only visibility, which applies to product_group_base_sku_vo; people_num
     * starts at 0.
     */
    class GroupProductVo {
        public String group_price;
        public String link;
        public int people_num;
    }
}
