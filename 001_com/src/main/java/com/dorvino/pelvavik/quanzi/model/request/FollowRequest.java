package com.dorvino.pelvavik.quanzi.model.request;

/** Sent as the body of the quan.php call of the same name (see ServerDaoImpl). */
public class FollowRequest {
    public String uid;
    public String follow_uid;
    public String token;
}
