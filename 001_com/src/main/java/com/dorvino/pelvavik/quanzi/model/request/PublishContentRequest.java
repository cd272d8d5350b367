package com.dorvino.pelvavik.quanzi.model.request;

/** Sent as the body of the quan.php call of the same name (see ServerDaoImpl). */
public class PublishContentRequest {
    public String uid;
    public String pic;
    public String product_id;
    public String type;
    public String av_url;
    public String topic_id;
    public String message;
    public String data;
    public String token;
}
