/*
 * Extends BaseResponse with a body whose inner ArVersion carries two strings, current_version and
 * download_url.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;


public class ArGetSourceVersionResponse extends BaseResponse {
    public ArGetSourceVersionResponse.ArVersion body;

    public class ArVersion {
        public String current_version;
        public String download_url;
    }
}
