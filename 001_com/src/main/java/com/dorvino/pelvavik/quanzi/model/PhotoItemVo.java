package com.dorvino.pelvavik.quanzi.model;

import java.util.ArrayList;
import java.util.List;

/** A picture of the gallery (its file). */
public class PhotoItemVo {
    private String imageUri;

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }
}
