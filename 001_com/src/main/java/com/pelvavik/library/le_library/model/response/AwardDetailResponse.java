/*
 * Adds a balance detail list to the paging fields inherited from BasePagingResponse.
 */
package com.pelvavik.library.le_library.model.response;

import com.pelvavik.library.le_library.model.BalanceInfoVo;

import java.util.List;

public class AwardDetailResponse extends BasePagingResponse{

    public List<BalanceInfoVo> detail_list;

}
