/*
 * Adapts the IM library's UserContactsResponse to this app's BaseResponse envelope by carrying it
 * as the body.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.im_library.model.response.UserContactsResponse;
import com.pelvavik.library.le_library.model.BaseResponse;

/**客服用户信息 响应体
 *
 */

public class LeUserContactsProviderResponse extends BaseResponse {

    public UserContactsResponse body;
}
