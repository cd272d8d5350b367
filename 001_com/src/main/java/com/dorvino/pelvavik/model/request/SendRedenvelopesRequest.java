package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.BaseRequest;

/**
 * 发送红包请求
 */
public class SendRedenvelopesRequest extends BaseRequest {

    /**
     * H5红包
     */
    public String serial_num; //H5红包序列号
}
