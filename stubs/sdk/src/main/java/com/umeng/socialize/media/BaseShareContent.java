// Stand-in for the Umeng social share SDK, old 4.x API (service SDK, not served here).
// What one platform shares: text, title, link and image.
package com.umeng.socialize.media;

public abstract class BaseShareContent {
    protected String content;
    protected String title;
    protected String targetUrl;
    protected UMImage image;

    public void setShareContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }

    public void setShareImage(UMImage image) {
        this.image = image;
    }
}
