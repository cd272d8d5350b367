package com.dorvino.pelvavik.ui.activity.product;

import com.dorvino.pelvavik.model.AddressCacheVo;
import com.pelvavik.library.le_library.model.AreaStoreVo;

/**
 * 商品详情请求参数缓存：用户在详情页手动选的收货地址和自提门店，构建请求时优先于定位使用。
 */
public class ProductRequestCache {
    private AddressCacheVo addressCacheVo;
    private AreaStoreVo areaStoreVo;

    public AddressCacheVo getAddressCacheVo() {
        return addressCacheVo;
    }

    public void setAddressCacheVo(AddressCacheVo addressCacheVo) {
        this.addressCacheVo = addressCacheVo;
    }

    public AreaStoreVo getAreaStoreVo() {
        return areaStoreVo;
    }

    public void setAreaStoreVo(AreaStoreVo areaStoreVo) {
        this.areaStoreVo = areaStoreVo;
    }
}
