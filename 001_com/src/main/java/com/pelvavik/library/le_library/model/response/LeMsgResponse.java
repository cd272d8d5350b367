/*
 * Plain message payload holding a title, content text, an image string and a link string.
 */
package com.pelvavik.library.le_library.model.response;

public class LeMsgResponse {

    public String title;

    public String content;

    public String image;

    /**
     * 跳转url
     */
    public String link;
}
