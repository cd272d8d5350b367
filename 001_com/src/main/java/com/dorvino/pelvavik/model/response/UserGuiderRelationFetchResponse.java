/*
 * Response whose body, a non-static Guider, holds a status code, an is_final string, a staff_id
 * and the StaffVo in staff_info.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.StaffVo;
import com.pelvavik.library.le_library.model.BaseResponse;

/**
 * 用户-导购关联通道: 获取导购信息
 */
public class UserGuiderRelationFetchResponse extends BaseResponse{
    public class Guider{
        public int status;// -1: 获取有网络失败  0：获取成功 1：获取成功，并且是唯一  2：获取成功，多个  9：关联失败
        public String is_final;
        public int staff_id;
        public StaffVo staff_info;
    }

    public UserGuiderRelationFetchResponse.Guider body;
}
