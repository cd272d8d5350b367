package com.dorvino.pelvavik.quanzi.imageselector;

import com.dorvino.pelvavik.quanzi.model.response.PhotoResponse;

import java.io.Serializable;
import java.util.ArrayList;

/** How the picture selector shows and what it returns: the pictures chosen so far, their limit and the request code. */
public class ImageConfig implements Serializable {
    private final GlideLoader loader;
    private ArrayList<PhotoResponse> pathList = new ArrayList<>();
    private boolean mutiSelect;
    private int maxSize = 1;
    private boolean showCamera;
    private String filePath;
    private int requestCode;
    private int steepToolBarColor;
    private int titleBgColor;
    private int titleSubmitTextColor;
    private int titleTextColor;

    private ImageConfig(GlideLoader loader) {
        this.loader = loader;
    }

    public ArrayList<PhotoResponse> getPathList() {
        return pathList;
    }

    public int getMaxSize() {
        return mutiSelect ? maxSize : 1;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public String getFilePath() {
        return filePath;
    }

    public static class Builder {
        private final ImageConfig config;

        public Builder(GlideLoader loader) {
            config = new ImageConfig(loader);
        }

        public Builder steepToolBarColor(int color) {
            config.steepToolBarColor = color;
            return this;
        }

        public Builder titleBgColor(int color) {
            config.titleBgColor = color;
            return this;
        }

        public Builder titleSubmitTextColor(int color) {
            config.titleSubmitTextColor = color;
            return this;
        }

        public Builder titleTextColor(int color) {
            config.titleTextColor = color;
            return this;
        }

        public Builder mutiSelect() {
            config.mutiSelect = true;
            return this;
        }

        public Builder mutiSelectMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        /** The pictures chosen so far (the same list, so removing one there removes it here). */
        public Builder pathList(ArrayList<PhotoResponse> pathList) {
            config.pathList = pathList;
            return this;
        }

        public Builder filePath(String filePath) {
            config.filePath = filePath;
            return this;
        }

        public Builder showCamera() {
            config.showCamera = true;
            return this;
        }

        public Builder requestCode(int requestCode) {
            config.requestCode = requestCode;
            return this;
        }

        public ImageConfig build() {
            return config;
        }
    }
}
