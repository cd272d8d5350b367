package com.pelvavik.library.le_library.service;

import android.content.Context;

import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo;
import com.pelvavik.library.le_library.model.ProductBaseVo;
import com.pelvavik.library.le_library.model.PromotionInfoVo;

import java.util.ArrayList;

/**
 * 商品相关页面的入口（由应用在 ModuleManager 中实现）
 */
public interface IProductService {

    void pushProductDetailActivity(Context context, String sku, SensorsOriginVo sensorsOriginVo);

    void pushProductDetailActivity(Context context, String sku);

    void jumpProductSearchActivity(Context context);

    void jumpProductSearchActivity(Context context, String promoteId, String promoteName, String promoteBrandUri, String promoteCategoryUri, Object searchObject);

    void pushProductSearchActivity(Context context, String searchType, String searchDes, String searchDesType);

    void searchProductByPromotion(Context context, String title, PromotionInfoVo promotionInfoVo);

    void searchProductByPromotion(Context context, String title, PromotionInfoVo promotionInfoVo, int status);

    void searchProductByPromotion(Context context, String title, PromotionInfoVo promotionInfoVo, int status, boolean isPrefecture, String moduleName, String tag);

    void setChatProductData(Context context, ArrayList<ProductBaseVo> productBaseVos);

    void clearChatProductData(Context context);

    void jumpProduceResembleActivity(Context context, ProductBaseVo productBaseVo);
}
