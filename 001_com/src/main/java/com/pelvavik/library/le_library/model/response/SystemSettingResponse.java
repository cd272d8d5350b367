/*
 * Response envelope whose body is deserialized into a LeSetting.
 */
package com.pelvavik.library.le_library.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;
import com.pelvavik.library.le_library.model.LeSetting;

public class SystemSettingResponse extends BaseResponse{
    public LeSetting body;
}
