/*
 * Holds one image's link, size and ratio as strings, plus an int sort key.
 */
package com.dorvino.pelvavik.model;

import java.io.Serializable;

public class ProductImageVo implements Serializable {
    public String url;
    public String width;
    public String height;
    public String ratio;
    public int sort;
}
