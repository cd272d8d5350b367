package com.dorvino.pelvavik.quanzi.model;

/** A picture of the gallery (its file). */
public class PhotoItemVo {
    private String imageUri;

    public String getImageUri() {
        return imageUri;
    }
}
