/*
 * Image record that is both a Parcelable and a banner item for the XBanner library.
 */
package com.pelvavik.library.le_library.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.stx.xhb.xbanner.entity.BaseBannerInfo;

public class ImageVo implements Parcelable, BaseBannerInfo {

    public String desc;
    public String link;
    public int id;
    public int high;
    public int width;
    public int height;
    /**
     * Gson fills url from either url or image_url in the input.
     */
    @SerializedName(value = "url", alternate = {"image_url"})
    public String url;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes url, desc, link, width, height and high in that order, which the Parcel
        // constructor repeats. id is not written, so a parceled copy has id 0.
        dest.writeString(this.url);
        dest.writeString(this.desc);
        dest.writeString(this.link);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
        dest.writeInt(this.high);
    }

    public ImageVo() {
    }

    protected ImageVo(Parcel in) {
        this.url = in.readString();
        this.desc = in.readString();
        this.link = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
        this.high = in.readInt();
    }

    public static final Parcelable.Creator<ImageVo> CREATOR = new Parcelable.Creator<ImageVo>() {
        @Override
        public ImageVo createFromParcel(Parcel source) {
            return new ImageVo(source);
        }

        @Override
        public ImageVo[] newArray(int size) {
            return new ImageVo[size];
        }
    };

    /**
     * Gives the banner no title.
     */
    @Override
    public String getXBannerTitle() {
        return null;
    }

    /**
     * Returns the ImageVo itself, so the banner's image loader receives the whole object rather
     * than a url string.
     */
    @Override
    public Object getXBannerUrl() {
        return this;
    }
}
