/*
 * Lets a product screen hand its loaded specification list, image-and-text detail and Ht flag to
 * other views. The flag is a boxed Boolean, so an implementation can return null.
 */
package com.dorvino.pelvavik.ui.activity.product;

import com.dorvino.pelvavik.model.ProductImageDetailVo;
import com.dorvino.pelvavik.model.ProductStandardVo;

import java.util.List;

public interface ExtraDataHandler {

    /**
     * 获取规格的数据
     */
    List<ProductStandardVo> getProductStandardData();


    /**
     * 获取图文详情的数据
     */
    ProductImageDetailVo getProductImageTxtData();


    /**
     * 获取商品的Ht标记
     */
    Boolean getProductIsHt();
}
