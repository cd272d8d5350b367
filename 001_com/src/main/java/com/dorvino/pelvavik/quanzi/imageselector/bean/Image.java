package com.dorvino.pelvavik.quanzi.imageselector.bean;


/** A picture entry: a sticker of the picture editor (pic, title) or a talent card's post (pic or video, type 1 pictures or 2 video, post_id). */
public class Image {
    private String pic;
    private String title;
    private String type;
    private String post_id;
    private String av_url;

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getAv_url() {
        return av_url;
    }

    public void setAv_url(String av_url) {
        this.av_url = av_url;
    }
}
