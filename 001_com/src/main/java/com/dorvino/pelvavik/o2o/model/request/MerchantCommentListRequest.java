/*
 * Paged comment list request for a shop, where the product is optional.
 */
package com.dorvino.pelvavik.o2o.model.request;

/**
 * 评论列表的请求
 */
public class MerchantCommentListRequest {

    public MerchantCommentListRequest(int shop_id, int product_id) {
        this.shop_id = shop_id;

        // Passing -1 leaves product_id null. The page fields stay zero until they are set.
        if (product_id != -1) {
            this.product_id = product_id;
        }
    }

    public int page_index;
    public int page_size;

    public Integer shop_id;
    public Integer product_id;
}
