/*
 * Copies fields between product value objects, with one static method for each pair of source and
 * target types. Each method builds a fresh target, assigns fields one at a time and shares no
 * state with the others. The three toProduct overloads are told apart only by their argument
 * types.
 */
package com.pelvavik.library.le_library.model.transform;

import android.text.TextUtils;

import com.pelvavik.library.le_library.model.CouponsDetail;
import com.pelvavik.library.le_library.model.FilterProductVo;
import com.pelvavik.library.le_library.model.HomePageModelProductVo;
import com.pelvavik.library.le_library.model.ProductBaseVo;
import com.pelvavik.library.le_library.model.RefreshCartsInfo;
import com.pelvavik.library.le_library.model.ShoppingCartProductSingleVo;
import com.pelvavik.library.le_library.model.StockVo;

public class ProductTransform extends BaseDataTransform {

    /**
     * Maps a home-page product: url becomes image, name becomes prod_title and price becomes
     * sale_price. Every other field of the new object keeps its default.
     */
    public static ProductBaseVo toProduct(HomePageModelProductVo value){
        ProductBaseVo newVo = new ProductBaseVo();
        newVo.sku = value.sku;
        newVo.image = value.url;
        newVo.prod_title = value.name;
        newVo.sale_price = value.price;
        return newVo;
    }


    /**
     * Several fields are renamed on the way: img becomes image, qty becomes quantity,
     * specifications becomes product_size and activity_type becomes product_type.
     */
    public static ShoppingCartProductSingleVo toShoppingCartProductSingleVo(StockVo oldVO){
        ShoppingCartProductSingleVo newVO = new ShoppingCartProductSingleVo();
        newVO.image = oldVO.img;
        newVO.marketing_title = oldVO.marketing_title;
        newVO.quantity = oldVO.qty;
        newVO.product_color = oldVO.color;
        newVO.product_size = oldVO.specifications;
        newVO.sale_price = oldVO.sale_price;
        newVO.product_type = oldVO.activity_type;

        // Concatenation turns stock into its string form. An empty result is replaced with "0", so
        // the target's stock string is never empty.
        newVO.stock = oldVO.stock + "";
        if (TextUtils.isEmpty(newVO.stock)){
            newVO.stock = "0";
        }
        newVO.sku_attribute_str = oldVO.sku_attribute_str;
        return newVO;
    }

    /**
     * 转成确认订单使用的产品信息对象
     * @param product 基础产品信息
     * @param promotionId 产品活动id
     */
    public static RefreshCartsInfo toProduct(ShoppingCartProductSingleVo product, int promotionId){
        RefreshCartsInfo info = new RefreshCartsInfo();
        info.sku = product.sku;
        info.img = product.image;
        info.qty = product.quantity;
        info.sale_quantity = product.sale_quantity;
        info.sale_price = product.sale_price;
        info.list_price = product.list_price;
        info.marketing_title = product.marketing_title;
        info.color = product.color;
        info.specifications = product.specifications;
        info.product_type = product.product_type;
        info.product_status = product.product_status;
        info.staff_id = product.staff_id;
        info.promotion_id = promotionId;
        // The coupon number is copied only when a coupon is attached; otherwise user_coupon_no
        // keeps its default value.
        CouponsDetail couponSkuVo = product.coupon_sku_vo;
        if (couponSkuVo != null) {
            info.user_coupon_no = couponSkuVo.coupon_id;
        }
        info.cart_product_type = product.cart_product_type;
        info.price_type = product.price_type;
        return info;
    }


    /**
     * Builds a filter-list item from a base product, renaming image to le_image, prod_title to
     * title and sale_price to prices.
     */
    public static FilterProductVo toProduct(ProductBaseVo productBaseVo){
        FilterProductVo vo = new FilterProductVo();
        vo.le_image = productBaseVo.image;
        vo.title = productBaseVo.prod_title;
        vo.sku = productBaseVo.sku;
        vo.prices = productBaseVo.sale_price;
        vo.product_type = productBaseVo.product_type;
        vo.multi_sku = productBaseVo.multi_sku;
        vo.sale_image_url = productBaseVo.sale_image_url;
        vo.award_short_tag = productBaseVo.award_short_tag;
        vo.vip_price = productBaseVo.vip_price;
        vo.sellamount = productBaseVo.sellamount;
        return vo;
    }
}
