package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;

/**
 * 用户-导购关联通道: 上传导购信息
 */
public class UserGuiderRelationSendResponse extends BaseResponse {

}
