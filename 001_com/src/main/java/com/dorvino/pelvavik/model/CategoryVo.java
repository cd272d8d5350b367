/*
 * Serializable home-page category node that nests further nodes through catelist. It also carries
 * subcategories, a logo URL, int time fields and a local check flag.
 */
package com.dorvino.pelvavik.model;

import java.io.Serializable;
import java.util.List;

/**
 * @description 首页模块的分类数据
 */

public class CategoryVo implements Serializable {

    public Integer category_id;// category_id = 0，c_name为@AGECLASS@时，年龄段分类model

    public String c_name;

    public String category_name;

    public String logo_url;

    public List<SubCategoryVo> sub_list;

    public List<CategoryVo> catelist;

    /**
     * These are int fields, so any timestamp stored here must fit in 32 bits.
     */
    public int end_time;//实践定制的结束时间 时间戳

    public int start_time;//开始时间 默认长整型

    public int time_unit;//时间戳

    public boolean native_isChecked;
}
