/*
 * Names the product to remove from favourites by prod_id, extending BaseRequest.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.BaseRequest;

/**
 * 移除收藏
 */
public class RemoveFavorRequest extends BaseRequest {
    public int prod_id; //商品Id，spu
}
