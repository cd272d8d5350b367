package com.dorvino.pelvavik.quanzi.model.request;

/** Sent as the body of the quan.php call of the same name (see ServerDaoImpl). */
public class ShareInfoRequest {
    public String mod;
    public String topic_id;
    public String post_id;
    public String uid;
    public String sort_id;
    public String token;
}
