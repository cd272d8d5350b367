package com.dorvino.pelvavik.quanzi.model.response;

/** One of the first comments shown under a post in a feed. */
public class CommentResponse {
    private String cooment_id;
    private String username;
    private String content;

    public String getCooment_id() {
        return cooment_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
