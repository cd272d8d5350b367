/*
 * Maps string keys to SkuInfoBaseVo records; it does not extend BaseResponse, so it carries no
 * header.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.SkuInfoBaseVo;
import com.dodola.rocoo.Hack;

import java.util.Map;

public class ProductGetGroupResponse {

    public Map<String, SkuInfoBaseVo> body;

    public ProductGetGroupResponse() {
        Class<Hack> hackClass = Hack.class;
    }

}
