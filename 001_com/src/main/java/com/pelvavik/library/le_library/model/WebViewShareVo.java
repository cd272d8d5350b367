package com.pelvavik.library.le_library.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalsaza.libs.core.comm.utils.GsonHelper;

/**
 * What a web page asks to share: title, text, image and link.
 */
public class WebViewShareVo implements Parcelable {

    public String title;
    public String content;
    public String img;
    public String url;

    public WebViewShareVo() {
    }

    public static WebViewShareVo fromJson(String json) {
        return GsonHelper.build().fromJson(json, WebViewShareVo.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(img);
        dest.writeString(url);
    }

    protected WebViewShareVo(Parcel in) {
        title = in.readString();
        content = in.readString();
        img = in.readString();
        url = in.readString();
    }

    public static final Creator<WebViewShareVo> CREATOR = new Creator<WebViewShareVo>() {
        @Override
        public WebViewShareVo createFromParcel(Parcel in) {
            return new WebViewShareVo(in);
        }

        @Override
        public WebViewShareVo[] newArray(int size) {
            return new WebViewShareVo[size];
        }
    };
}
