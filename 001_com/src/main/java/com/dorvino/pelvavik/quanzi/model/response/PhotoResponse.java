/*
 * Describes one photo by url, newurl, an int res, a list of TagItemVo tags and a list of LabelView
 * objects. Instances can travel as a Parcelable, through writeToParcel and the Parcel constructor,
 * or as a Serializable. equals treats two photos as the same when their urls match.
 */
package com.dorvino.pelvavik.quanzi.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvino.pelvavik.quanzi.model.TagItemVo;
import com.dorvino.pelvavik.quanzi.stickercamera.customview.LabelView;
import com.dalsaza.libs.core.comm.utils.LogUtils;
import com.pelvavik.library.le_library.model.BaseResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoResponse extends BaseResponse implements Parcelable, Serializable {
    private String url;
    private String newurl;
    private int res;
    private List<TagItemVo> tags = new ArrayList<>();
    /**
     * Only this list is left out of the parcel, so it comes back empty after a Parcelable round
     * trip.
     */
    private List<LabelView> labelViews = new ArrayList<>();


    public PhotoResponse() {

    }

    /**
     * Compares only url, so two photos with the same url but different tags or res are equal.
     * Because getUrl().equals is called on this object, its url must be non-null.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof PhotoResponse) {
            PhotoResponse photo = (PhotoResponse) o;
            return this.getUrl().equals(photo.getUrl());
        } else {
            // Any other type is handed to the superclass comparison.
            return super.equals(o);
        }
    }

    public List<LabelView> getLabelViews() {
        return labelViews;
    }

    public String getNewurl() {
        return newurl;
    }

    public int getRes() {
        return res;
    }

    public List<TagItemVo> getTags() {
        return tags;
    }

    public String getUrl() {
        return url;
    }

    public void setLabelViews(List<LabelView> labelViews) {
        this.labelViews = labelViews;
    }

    public void setNewurl(String newurl) {
        this.newurl = newurl;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public void setTags(List<TagItemVo> tags) {
        this.tags = tags;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "PhotoResponse{" +
                "url='" + url + '\'' +
                "newurl='" + newurl + '\'' +
                ", res=" + res +
                ", tags=" + tags +
                ", labelViews=" + labelViews +
                '}';
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes url, newurl, res and tags in that order, and the Parcel constructor must read them in
     * the same order. Any exception is printed, leaving the parcel with whatever was written
     * before it.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        try {
            parcel.writeString(url);
            parcel.writeString(newurl);
            parcel.writeInt(res);
            parcel.writeTypedList(tags);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Lets the platform rebuild instances and arrays from a parcel by way of the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<PhotoResponse> CREATOR = new Parcelable.Creator<PhotoResponse>() {
        public PhotoResponse createFromParcel(Parcel in) {
            return new PhotoResponse(in);
        }

        public PhotoResponse[] newArray(int size) {
            return new PhotoResponse[size];
        }
    };

    /**
     * Sets only url and res; newurl stays null and both lists start empty.
     */
    public PhotoResponse(String url, int res) {
        this.url = url;
        this.res = res;
    }

    /**
     * Reads in the same order writeToParcel wrote. readTypedList fills the tags list created by
     * the field initializer, and a failure is logged, leaving the fields read so far set.
     */
    public PhotoResponse(Parcel in) {
        try {
            url = in.readString();
            newurl = in.readString();
            res = in.readInt();
            in.readTypedList(tags, TagItemVo.CREATOR);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.e("devlog", e.toString());
        }
    }
}
