/*
 * Holds one category id string for a brand recommendation query.
 */
package com.dorvino.pelvavik.model.request;

public class HomePageBrandRecommendRequest {


    public String pro_category_id;
}
