/*
 * Holds the data for a shop's detail page as public fields with no logic. It covers identity and
 * contact details, prices as strings, rating and count fields, image lists, products, comments,
 * booking info, share data and special products.
 */
package com.dorvino.pelvavik.o2o.model.response;

import com.dorvino.pelvavik.o2o.model.CommentVo;
import com.dorvino.pelvavik.o2o.model.MerchantBookingVo;
import com.dorvino.pelvavik.o2o.model.ProductVo;
import com.dorvino.pelvavik.o2o.model.SpecialProductVo;
import com.pelvavik.library.le_library.model.ImageVo;
import com.pelvavik.library.le_library.model.ShareVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家详情数据返回
 */
public class MerchantDetailResponse {

    public int shop_id;

    public String shop_name;

    public String unit;

    public String area;

    /** 平均价格 */
    public String average_price;

    public String instructions;

    public String address;

    public String contact_number;

    public int comment_total;

    public int point;


    /** 商家图片 */
    public List<ImageVo> images;

    public List<ImageVo> flex_slider;

    /** 商品 */
    public List<ProductVo> products;

    public List<CommentVo> comments;

    public boolean is_simple;

    /** 商品数量 */
    public int product_count;

    public int special_count;

    public String least_category;

    public MerchantBookingVo shop_booking;

    public ShareVo share;

    /**
     * Declared as ArrayList rather than List, unlike the other collections in this class.
     */
    public ArrayList<SpecialProductVo> special_products;
}
