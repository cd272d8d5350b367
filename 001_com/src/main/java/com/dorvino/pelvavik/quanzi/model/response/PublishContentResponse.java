package com.dorvino.pelvavik.quanzi.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;

/** The new post's id. */
public class PublishContentResponse extends BaseResponse {
    private String post_id;

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }
}
