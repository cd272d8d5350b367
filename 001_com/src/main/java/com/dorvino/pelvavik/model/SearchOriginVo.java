/*
 * Carries the origin of a search (category, keyword, result count and the module and tags it came
 * from) between Android components as a Parcelable. A Parcel has no field names, so writeToParcel
 * and the Parcel constructor must handle the fields in the same order. CREATOR is how the platform
 * reaches that constructor.
 */
package com.dorvino.pelvavik.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用来传递搜索关键词的行为来源信息
 */

public class SearchOriginVo implements Parcelable {

    public String searchType;//切换的搜索分类
    public String keyword;//搜索的关键词
    public int resultNum;//返回的结果数量
    public int searchTestAb;

    /**
     * 是否历史浏览
     */
    public boolean isHistory;

    /**
     * 是否推荐位
     */
    public boolean isRecommend;

    /**
     * 搜索来源
     */
    public String fromModule;

    /**
     * 搜索来源
     */
    public String fromTag;

    /**
     * 搜索来源
     */
    public String fromSubTag;

    /**
     * Boxed so it can be null, which the plain int fields cannot express.
     */
    public Integer searchTypeID;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.searchType);
        dest.writeString(this.keyword);
        dest.writeInt(this.resultNum);
        dest.writeInt(this.searchTestAb);
        // Booleans go out as one byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.isHistory ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRecommend ? (byte) 1 : (byte) 0);
        dest.writeString(this.fromModule);
        dest.writeString(this.fromTag);
        dest.writeString(this.fromSubTag);
        // writeValue records the type along with the value, so a null searchTypeID survives the
        // round trip and readValue below restores it.
        dest.writeValue(this.searchTypeID);
    }

    public SearchOriginVo() {
    }

    protected SearchOriginVo(Parcel in) {
        this.searchType = in.readString();
        this.keyword = in.readString();
        this.resultNum = in.readInt();
        this.searchTestAb = in.readInt();
        this.isHistory = in.readByte() != 0;
        this.isRecommend = in.readByte() != 0;
        this.fromModule = in.readString();
        this.fromTag = in.readString();
        this.fromSubTag = in.readString();
        this.searchTypeID = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Parcelable.Creator<SearchOriginVo> CREATOR = new Parcelable.Creator<SearchOriginVo>() {
        @Override
        public SearchOriginVo createFromParcel(Parcel source) {
            return new SearchOriginVo(source);
        }

        @Override
        public SearchOriginVo[] newArray(int size) {
            return new SearchOriginVo[size];
        }
    };
}
