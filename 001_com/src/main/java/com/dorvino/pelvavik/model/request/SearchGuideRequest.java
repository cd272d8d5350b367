/*
 * Pages through guides with string limit and offset, optionally filtered by search_key on name or
 * duty.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.BaseRequest;

/**
 * 搜索导购入口请求
 */
public class SearchGuideRequest extends BaseRequest {
    public String limit;
    public String offset;
    public String search_key;//name-导购名称, duty-导购职位，可根据导购名称，岗位进行过滤。字段可单独出现，可同时出现
}
