package com.dorvino.pelvavik.quanzi.model.response;

/** The size of a picture to post. */
public class WidthHeight {
    private int width;
    private int height;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
