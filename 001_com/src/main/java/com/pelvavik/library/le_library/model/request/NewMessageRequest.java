package com.pelvavik.library.le_library.model.request;

/**
 * One page of the push messages of a notice type.
 */
public class NewMessageRequest {

    public int notice_type;
    public int page_index;
}
