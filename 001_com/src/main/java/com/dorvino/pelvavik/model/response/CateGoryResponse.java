/*
 * Extends BaseResponse; categorys appears both at top level and inside body, whose CateGoryInfo
 * also carries age_detail.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.CategoryVo;
import com.pelvavik.library.le_library.model.BaseResponse;

import java.util.List;


public class CateGoryResponse extends BaseResponse {

    public List<CategoryVo> categorys;

    public CateGoryInfo body;

    public class CateGoryInfo {
        public List<CategoryVo> categorys;
        public List<CategoryVo> age_detail;
    }

}
