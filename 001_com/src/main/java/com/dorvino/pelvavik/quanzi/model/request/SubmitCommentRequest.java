package com.dorvino.pelvavik.quanzi.model.request;

/** Sent as the body of the quan.php call of the same name (see ServerDaoImpl). */
public class SubmitCommentRequest {
    public String uid;
    public String post_id;
    public String to_uid;
    public String content;
    public String token;
}
