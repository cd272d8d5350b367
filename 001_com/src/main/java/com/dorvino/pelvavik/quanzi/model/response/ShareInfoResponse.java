package com.dorvino.pelvavik.quanzi.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;

/** What a share sends: page address, picture, title and text. */
public class ShareInfoResponse extends BaseResponse {
    private String url;
    private String pic;
    private String title;
    private String content;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
