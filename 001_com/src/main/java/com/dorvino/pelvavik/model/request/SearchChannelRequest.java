/*
 * Requests a search channel entry by its integer channel id, extending BaseRequest.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.BaseRequest;

/**
 * 搜索频道入口请求
 */
public class SearchChannelRequest extends BaseRequest {
    public int channel; //频道Id
}
