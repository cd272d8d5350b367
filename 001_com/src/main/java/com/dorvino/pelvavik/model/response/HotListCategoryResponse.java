/*
 * Plain holder for one list of HotListCategoryVo entries, category_list.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.HotListCategoryVo;

import java.util.List;


public class HotListCategoryResponse {
    public List<HotListCategoryVo> category_list;
}
