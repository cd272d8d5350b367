package com.dorvino.pelvavik.quanzi.model.request;

/** Sent as the body of the quan.php call of the same name (see ServerDaoImpl). */
public class DeleteCommentRequest {
    public String uid;
    public String comment_id;
    public String token;
}
