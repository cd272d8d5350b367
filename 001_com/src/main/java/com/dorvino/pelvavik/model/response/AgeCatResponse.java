/*
 * Plain holder for one list of CategoryVo entries named age_detail.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.CategoryVo;

import java.util.List;


public class AgeCatResponse {
    public List<CategoryVo> age_detail;
}
