/*
 * Forwards the granted-permission callback to a static handler on ProductRecommendActivity. It
 * passes along the SkuOnlyRequest given at construction, plus the permission list and the
 * all-granted flag.
 */
package com.dorvino.pelvavik.ui.activity.product;

import com.dorvino.pelvavik.model.request.SkuOnlyRequest;
import com.hjq.permissions.OnPermissionCallback;

import java.util.List;

/**
 * 商品推荐页的权限回调
 */
public final class ProductRecommendPermissionCallback implements OnPermissionCallback {

    public final SkuOnlyRequest request;

    public ProductRecommendPermissionCallback(SkuOnlyRequest request) {
        this.request = request;
    }

    @Override
    public final void onGranted(List permissions, boolean all) {
        ProductRecommendActivity.onPermissionGranted(request, permissions, all);
    }
}
