/*
 * Adds a seckill_list of SeckillVo entries on top of the fields inherited from BasePagingResponse.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.SeckillVo;
import com.pelvavik.library.le_library.model.response.BasePagingResponse;

import java.util.List;

public class SecKillListResponse extends BasePagingResponse {
    public List<SeckillVo> seckill_list;
}
