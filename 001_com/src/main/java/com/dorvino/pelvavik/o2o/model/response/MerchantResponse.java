/*
 * Holds one page of shop listing results, together with the filter categories and ad images. It
 * also carries count, page size, page index and an end flag for paging.
 */
package com.dorvino.pelvavik.o2o.model.response;

import com.dorvino.pelvavik.o2o.model.CategoryVo;
import com.dorvino.pelvavik.o2o.model.NewMerchantVo;
import com.pelvavik.library.le_library.model.ImageVo;

import java.util.List;

public class MerchantResponse {

    /** 列表 */
    public List<NewMerchantVo> merchants;

    /** 筛选条件 */
    public List<CategoryVo> categorys;

    /** 广告 */
    public List<ImageVo> images;

    public int count;

    public int page_size;

    public int page_index;

    public boolean is_end;
}
