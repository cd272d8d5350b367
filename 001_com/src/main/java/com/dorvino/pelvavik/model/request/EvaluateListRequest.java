/*
 * Review list query; the constructor sets only the product and level ids, so paging stays at 0
 * until callers assign it.
 */
package com.dorvino.pelvavik.model.request;

public class EvaluateListRequest {
    public String productId;

    public int page_index;
    public int page_size;
    public String level_id;

    public EvaluateListRequest(String productId, String level_id) {
        this.productId = productId;
        this.level_id = level_id;
    }
}
