/*
 * Holds one page of products, with paging fields inherited from BasePagingResponse.
 */
package com.dorvino.pelvavik.o2o.model.response;

import com.dorvino.pelvavik.o2o.model.O2oProductVo;
import com.pelvavik.library.le_library.model.response.BasePagingResponse;

import java.util.List;

public class O2oProductListResponse extends BasePagingResponse{

    public List<O2oProductVo> products;
}
