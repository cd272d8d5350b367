/*
 * Plain field holder pairing a numeric category id with its display name.
 */
package com.dorvino.pelvavik.o2o.model;

/**
 * 分类
 */
public class CategoryVo {

    public int category_id;

    public String category_name;

}
