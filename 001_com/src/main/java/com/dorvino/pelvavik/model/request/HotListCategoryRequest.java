/*
 * Single-field ranking list request; type is a primitive int, so it is 0 when unset.
 */
package com.dorvino.pelvavik.model.request;

public class HotListCategoryRequest {
    public int type;//0查询全部类别的榜单 1查询某类别的榜单
}
