/*
 * Plain list of O2O ad entries, with no BaseResponse wrapper.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.O2OAdInfoVo;

import java.util.List;

public class O2OAdsListResponse {

    public List<O2OAdInfoVo> ad_list;

}
