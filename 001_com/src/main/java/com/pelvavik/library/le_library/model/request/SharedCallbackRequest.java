package com.pelvavik.library.le_library.model.request;

/**
 * Reports that a web page was shared.
 */
public class SharedCallbackRequest {

    public String share_url;
}
