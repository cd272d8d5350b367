/*
 * Carries the list of ad entries returned for an ad listing request.
 */
package com.pelvavik.library.le_library.model.response;

import com.pelvavik.library.le_library.model.O2OAdInfoVo;

import java.util.List;

public class O2OAdsListResponse {

    public List<O2OAdInfoVo> ad_list;
}
