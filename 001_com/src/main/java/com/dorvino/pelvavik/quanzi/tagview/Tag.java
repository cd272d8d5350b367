package com.dorvino.pelvavik.quanzi.tagview;

/** A hot tag: a topic (type 1) or a topic category (type 2). */
public class Tag {
    private String topic_id;
    private String title;
    private int type;

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
