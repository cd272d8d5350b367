package com.dorvino.pelvavik.quanzi.model.response;

/** The answer to a new post: is_status 0 with a message when refused, else the new post's id. */
public class VideoTypeResponse implements java.io.Serializable {
    private int is_status;
    private String message;
    private String post_id;

    public int getIs_status() {
        return is_status;
    }

    public void setIs_status(int is_status) {
        this.is_status = is_status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }
}
