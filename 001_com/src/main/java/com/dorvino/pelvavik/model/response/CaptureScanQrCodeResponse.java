/*
 * Extends BaseResponse with a single body field holding one CaptureScanInfoVo object.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.CaptureScanInfoVo;
import com.pelvavik.library.le_library.model.BaseResponse;

public class CaptureScanQrCodeResponse extends BaseResponse {

    public CaptureScanInfoVo body;

}
