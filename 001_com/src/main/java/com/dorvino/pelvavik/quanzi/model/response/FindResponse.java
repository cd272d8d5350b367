/*
 * Bundles four parts of one response: a list of banners, a list of hot-label Tag items, a list of
 * DialogResponse topics and a single TodayStarResponse. All four start as empty objects, so a
 * response that lacks a part still yields non-null values unless a setter stores null.
 */
package com.dorvino.pelvavik.quanzi.model.response;

import com.dorvino.pelvavik.quanzi.tagview.Tag;
import com.pelvavik.library.le_library.model.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class FindResponse extends BaseResponse {
    public List<BannerInfoResponse> banner = new ArrayList<>();
    public List<Tag> hotLabel = new ArrayList<>();
    public List<DialogResponse> topic = new ArrayList<>();
    /**
     * Starts as a fresh TodayStarResponse with null strings and zero ints, not as null.
     */
    public TodayStarResponse todayKidStart =new TodayStarResponse();

    public List<BannerInfoResponse> getBanner() {
        return banner;
    }

    public List<Tag> getHotLabel() {
        return hotLabel;
    }

    public TodayStarResponse getTodayKidStart() {
        return todayKidStart;
    }

    public List<DialogResponse> getTopic() {
        return topic;
    }

    public void setBanner(List<BannerInfoResponse> banner) {
        this.banner = banner;
    }

    public void setHotLabel(List<Tag> hotLabel) {
        this.hotLabel = hotLabel;
    }

    public void setTodayKidStart(TodayStarResponse todayKidStart) {
        this.todayKidStart = todayKidStart;
    }

    public void setTopic(List<DialogResponse> topic) {
        this.topic = topic;
    }

    /**
     * Relies on each element's own toString, so topic entries and the star entry print their full
     * field dumps inside this one.
     */
    @Override
    public String toString() {
        return "FindResponse{" +
                "banner=" + banner +
                ", hotLabel=" + hotLabel +
                ", topic=" + topic +
                ", todayKidStart=" + todayKidStart +
                '}';
    }
}
