package com.dorvino.pelvavik.quanzi.model.request;

/** Sent as the body of the quan.php call of the same name (see ServerDaoImpl). */
public class DialogHotLabelRequest {
    public String uid;
    public String type;
    public String topic_id;
    public String token;
}
