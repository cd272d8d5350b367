/*
 * Holds one page of commission records plus its own is_end flag. It does not extend
 * BasePagingResponse.
 */
package com.pelvavik.library.le_library.model.response;

import com.pelvavik.library.le_library.model.CommissionRecordVo;

import java.util.List;

public class CommissionDetailResponse {
    public List<CommissionRecordVo> commission_list;
    public boolean is_end;
}
