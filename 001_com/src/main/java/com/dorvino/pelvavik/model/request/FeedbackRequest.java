/*
 * BaseRequest subclass carrying one free-text feedback string.
 */
package com.dorvino.pelvavik.model.request;

import com.pelvavik.library.le_library.model.BaseRequest;

public class FeedbackRequest extends BaseRequest {
    public String feedback;
}
