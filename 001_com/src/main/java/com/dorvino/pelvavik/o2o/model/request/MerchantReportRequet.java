/*
 * Request pairing a shop id with text content; the constructor sets both.
 */
package com.dorvino.pelvavik.o2o.model.request;

/**
 * 举报
 */
public class MerchantReportRequet {

    public int shop_id;

    public String content;

    public MerchantReportRequet(int shop_id, String content) {
        this.shop_id = shop_id;
        this.content = content;
    }
}
