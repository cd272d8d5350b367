/*
 * Request body naming a comment together with its shop and, optionally, its product.
 */
package com.dorvino.pelvavik.o2o.model.request;

/**
 * 赞／取消赞的请求
 */
public class CommentLikeRequest {

    public int comment_id;
    public Integer shop_id;
    public Integer product_id;

    public CommentLikeRequest(int shop_id, int product_id) {
        this.shop_id = shop_id;

        // A value of -1 means no product, so product_id stays null; for example, (5, -1) sets only
        // shop_id.
        if (product_id != -1) {
            this.product_id = product_id;
        }
    }
}
