package com.pelvavik.library.le_library.service;

import android.content.Context;

import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo;
import com.pelvavik.library.le_library.model.ProductBaseVo;
import com.pelvavik.library.le_library.model.PromotionInfoVo;

import java.util.ArrayList;

/**
 * 商品服务：BaseService.get(ProductServiceImpl.class) 转给应用设置的实现；未设置时不做事
 */
public class ProductServiceImpl extends BaseService implements IProductService {

    private IProductService service;

    public void setService(IProductService service) {
        this.service = service;
    }

    public IProductService getService() {
        return service;
    }

    @Override
    public void pushProductDetailActivity(Context context, String sku, SensorsOriginVo sensorsOriginVo) {
        if (service != null) service.pushProductDetailActivity(context, sku, sensorsOriginVo);
    }

    @Override
    public void pushProductDetailActivity(Context context, String sku) {
        if (service != null) service.pushProductDetailActivity(context, sku);
    }

    @Override
    public void jumpProductSearchActivity(Context context) {
        if (service != null) service.jumpProductSearchActivity(context);
    }

    @Override
    public void jumpProductSearchActivity(Context context, String promoteId, String promoteName, String promoteBrandUri, String promoteCategoryUri, Object searchObject) {
        if (service != null) service.jumpProductSearchActivity(context, promoteId, promoteName, promoteBrandUri, promoteCategoryUri, searchObject);
    }

    @Override
    public void pushProductSearchActivity(Context context, String searchType, String searchDes, String searchDesType) {
        if (service != null) service.pushProductSearchActivity(context, searchType, searchDes, searchDesType);
    }

    @Override
    public void searchProductByPromotion(Context context, String title, PromotionInfoVo promotionInfoVo) {
        if (service != null) service.searchProductByPromotion(context, title, promotionInfoVo);
    }

    @Override
    public void searchProductByPromotion(Context context, String title, PromotionInfoVo promotionInfoVo, int status) {
        if (service != null) service.searchProductByPromotion(context, title, promotionInfoVo, status);
    }

    @Override
    public void searchProductByPromotion(Context context, String title, PromotionInfoVo promotionInfoVo, int status, boolean isPrefecture, String moduleName, String tag) {
        if (service != null) service.searchProductByPromotion(context, title, promotionInfoVo, status, isPrefecture, moduleName, tag);
    }

    @Override
    public void setChatProductData(Context context, ArrayList<ProductBaseVo> productBaseVos) {
        if (service != null) service.setChatProductData(context, productBaseVos);
    }

    @Override
    public void clearChatProductData(Context context) {
        if (service != null) service.clearChatProductData(context);
    }

    @Override
    public void jumpProduceResembleActivity(Context context, ProductBaseVo productBaseVo) {
        if (service != null) service.jumpProduceResembleActivity(context, productBaseVo);
    }
}
