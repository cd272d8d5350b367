/*
 * Shop lookup input: a list of cart items or a single sku, source coordinates as strings, and an
 * optional size and area id.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.RefreshCartsInfo;

import java.util.List;

public class GetOrderShopsRequest {

    public List<RefreshCartsInfo> skus;
    public String sku;
    public String source_x;
    public String source_y;
    public Integer size;
    public Integer shop_area_id;
}
