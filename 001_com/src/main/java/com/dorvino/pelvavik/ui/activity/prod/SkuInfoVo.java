/*
 * Cached per-SKU view that ProductDao.transformSingleInfo fills from a ProductDetailBaseVo and
 * stores in skuMap under its sku. Its fields mirror same-named fields of the source. The list, map
 * and image-detail fields hold the source's objects rather than copies, so changing them also
 * changes the loaded product.
 */
package com.dorvino.pelvavik.ui.activity.prod;

import com.dorvino.pelvavik.model.ProductImageDetailVo;
import com.dorvino.pelvavik.model.ProductReviewVo;
import com.dodola.rocoo.Hack;

import java.util.List;
import java.util.Map;

/**
 * SKU 详细信息
 */
public class SkuInfoVo  {

    public String sku; // SKU

    public int prod_id; // 商品id

    public String marketing_title; // 商品标题描述

    public String promotion_desc; // 促销描述

    public String sale_price; // 售价
    public String list_price; // 原价
    /**
     * Like the other prices, it is kept as the text received, not as a number.
     */
    public String discount; // 折扣价

    public String stock; // 产品剩余库存数
    public String max_quantity; // 产品单词购买最大数量
    public String min_quantity; // 产品单次购买起购数量
    public Map<String, String> standards; // 产品复杂规格属性

    public boolean is_quantity;
    public boolean is_ht;
    public boolean is_textiles;

    public boolean is_focus;
    public String tax_rate;
    public String nation;

    // 商品详情-产品展示图片集合
    public String master_images; // 主图
    public ProductImageDetailVo product_images_detail; //详情图

    // 点评
    public String review_count;
    public List<ProductReviewVo> review_list; // 点评列表

    public SkuInfoVo() {
        Class<Hack> hackClass = Hack.class;
    }

}
