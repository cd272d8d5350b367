/*
 * Extends ProductBaseVo with one SKU's detail, stock, purchase limits, spec map, flags, tax fields
 * and reviews. Unlike ProductDetailBaseVo, it holds reviews and detail images as arrays.
 * ProductGetGroupResponse.body maps string keys to these records.
 */
package com.dorvino.pelvavik.model;

import com.dodola.rocoo.Hack;

import java.util.Map;

/**
 * SKU 详细信息
 */
public class SkuInfoBaseVo extends ProductBaseVo {

    public String detail; // 商品详情

    public String promotion_desc; // 促销描述

    public String stock; // 产品剩余库存数
    public String max_quantity; // 产品单词购买最大数量
    public String min_quantity; // 产品单次购买起购数量
    public Map<String, String> standards; // 产品复杂规格属性

    public boolean is_quantity;
    public boolean is_ht;
    public boolean is_textiles;

    public boolean is_focus;
    public String tariff;
    public String tax_rate;
    public String producting_area; // 产地

    // 点评
    public String review_count;
    public ProductReviewVo[] review_list; // 点评列表

    // 商品详情-产品展示图片集合
    public ProductImageDetailVo[] product_images_details;

    public SkuInfoBaseVo() {
        Class<Hack> hackClass = Hack.class;
    }

}
