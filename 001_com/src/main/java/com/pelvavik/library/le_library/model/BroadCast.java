/*
 * Plain holder of an image reference and content text.
 */
package com.pelvavik.library.le_library.model;

public class BroadCast {

    public String image;
    public String content;

}
