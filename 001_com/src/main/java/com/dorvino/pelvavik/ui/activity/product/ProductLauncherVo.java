/*
 * Carries a product sku together with source, search, tracking, shop and staff details as public
 * fields that callers fill in directly.
 */
package com.dorvino.pelvavik.ui.activity.product;

import com.pelvavik.library.le_library.comm.collection.SensorsOriginVo;
import com.pelvavik.library.le_library.model.QrShopVo;

public class ProductLauncherVo {
    public String sku;
    public String fromTag;
    public String fromModule;
    public String fromSubTag; //上一个页面的其它信息
    public String keyword;//搜索关键字
    public int searchTypeId;
    public String activityId;
    public String imageUrl;
    public SensorsOriginVo sensors;
    public boolean isFromSearch;
    public QrShopVo shopVo;
    public String sceneType;
    public String staffId;
    public int storeId;
    public String pagerType; // 上个页面
    public String requestId;

    public ProductLauncherVo() {
    }

    /**
     * For when only the sku is known; every other field keeps its default.
     */
    public ProductLauncherVo(String sku) {
        this.sku = sku;
    }
}
