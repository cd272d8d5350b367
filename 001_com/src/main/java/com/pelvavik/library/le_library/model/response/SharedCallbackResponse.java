/*
 * Holds the direct_url string returned by a share callback.
 */
package com.pelvavik.library.le_library.model.response;

public class SharedCallbackResponse {
    public String direct_url;
}
