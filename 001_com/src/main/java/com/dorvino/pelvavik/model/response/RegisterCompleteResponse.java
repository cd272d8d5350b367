/*
 * Declares no fields, so it carries only what BaseResponse holds.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;

public class RegisterCompleteResponse extends BaseResponse{

}
