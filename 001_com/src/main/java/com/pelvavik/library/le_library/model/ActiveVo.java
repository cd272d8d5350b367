/*
 * Plain holder of a title, an image and a url string.
 */
package com.pelvavik.library.le_library.model;

public class ActiveVo {

    public String title;
    public String image;
    public String url;

}
