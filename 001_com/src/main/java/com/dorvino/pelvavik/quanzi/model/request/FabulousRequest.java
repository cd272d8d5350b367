package com.dorvino.pelvavik.quanzi.model.request;

/** Sent as the body of the quan.php call of the same name (see ServerDaoImpl). */
public class FabulousRequest {
    public String uid;
    public String post_id;
    public String token;
}
