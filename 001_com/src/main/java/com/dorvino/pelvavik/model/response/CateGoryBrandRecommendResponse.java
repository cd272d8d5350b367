/*
 * Maps each string key to a list of BrandRecommendVo entries in brand_list.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.BrandRecommendVo;

import java.util.HashMap;
import java.util.List;


public class CateGoryBrandRecommendResponse {
    public HashMap<String,List<BrandRecommendVo>> brand_list;
}
