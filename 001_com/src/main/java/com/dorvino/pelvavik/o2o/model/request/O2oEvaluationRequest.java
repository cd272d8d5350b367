/*
 * Evaluation submission request with shop, order and product ids, score, price, text, a portrait
 * and image strings.
 */
package com.dorvino.pelvavik.o2o.model.request;

import java.util.List;

/**
 * 评价
 */
public class O2oEvaluationRequest {

    public String head_portrait;

    public int shop_id;
    public int point;
    public String price;
    public String content;
    public int order_id;
    public int product_id;
    public List<String> images;
}
