package com.dorvino.pelvavik.model.share;

import com.umeng.socialize.media.UMImage;

/**
 * 一次分享的内容：标题、正文、链接、图片，以及短信与复制各自的正文。
 */
public class ShareEntity {

    private String title;
    private String content;
    private String contentUrl;
    private UMImage image;
    private String contentSms;
    private String contentCopy;
    private boolean shareFriend;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public UMImage getImage() {
        return image;
    }

    public void setImage(UMImage image) {
        this.image = image;
    }

    public String getContentSms() {
        return contentSms;
    }

    public void setContentSms(String contentSms) {
        this.contentSms = contentSms;
    }

    public String getContentCopy() {
        return contentCopy;
    }

    public void setContentCopy(String contentCopy) {
        this.contentCopy = contentCopy;
    }

    /** 是否是推荐给好友的分享 */
    public boolean isShareFriend() {
        return shareFriend;
    }
}
