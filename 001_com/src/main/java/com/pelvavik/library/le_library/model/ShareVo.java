package com.pelvavik.library.le_library.model;

import android.net.Uri;

import com.dalsaza.libs.core.comm.bus.url.UrlParser;

import java.io.Serializable;

/**
 * Share information a server object carries; enable tells whether sharing is offered at all.
 */
public class ShareVo implements Serializable {

    public boolean enable;
    public String share_title;
    public String share_content;
    public String share_link;
    public String share_image_url;
    public String share_image;

    /**
     * The app link that opens the share panel for this content (action=openShare).
     */
    public String toUrl() {
        return UrlParser.getInstance().buildUri("action", "openShare")
                + "&title=" + Uri.encode(share_title == null ? "" : share_title)
                + "&content=" + Uri.encode(share_content == null ? "" : share_content)
                + "&img=" + Uri.encode(share_image_url == null ? "" : share_image_url)
                + "&params=" + Uri.encode(share_link == null ? "" : share_link);
    }
}
