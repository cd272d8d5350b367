/*
 * Holds three lists for the attention (关注) feed: images, hot topics and hot posts. Each starts as
 * an empty ArrayList, so its getter returns a usable list unless a setter stores null. Setters
 * keep the caller's list reference, so later changes to that list show through the getters.
 */
package com.dorvino.pelvavik.quanzi.model.response;

import com.dorvino.pelvavik.quanzi.ninegridimageview.Image;
import com.pelvavik.library.le_library.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注
 */
public class AttentionResponse extends BaseResponse {
    private  List<Image> images = new ArrayList<>();
    private List<LabelResponse> hotTopic = new ArrayList<>();
    private List<AttentionDataResponse> hotPostData = new ArrayList<>();



    public List<AttentionDataResponse> getHotPostData() {
        return hotPostData;
    }

    public List<LabelResponse> getHotTopic() {
        return hotTopic;
    }

    public List<Image> getImages() {
        return images;
    }

    public void setHotPostData(List<AttentionDataResponse> hotPostData) {
        this.hotPostData = hotPostData;
    }

    public void setHotTopic(List<LabelResponse> hotTopic) {
        this.hotTopic = hotTopic;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }
}
