package com.pelvavik.library.le_library.model;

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
}
