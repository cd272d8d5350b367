package com.pelvavik.library.le_library.model.request;

/**
 * One page of a hot ranking list of a scene and category.
 */
public class HotRankingRequest extends BasePagingRequest {

    public int is_promotion;
    public String scene_category_id;
    public String scene_type;
}
