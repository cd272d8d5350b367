package com.dorvino.pelvavik.quanzi.model.response;

/** A banner of the find feed or a topic: its picture and what it opens (type 1 a topic, 2 a web page). */
public class BannerInfoResponse {
    public String pic;
    private int type;
    private String topic_id;
    private String link;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getLink() {
        return link;
    }
}
