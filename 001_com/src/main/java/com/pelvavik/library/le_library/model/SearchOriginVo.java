/*
 * Records where a search came from, including its keyword, type, result count, entry flags and
 * source module tags, and passes it between components through a Parcel. Instances start empty
 * from the public constructor and are filled field by field. CREATOR rebuilds them from a Parcel.
 */
package com.pelvavik.library.le_library.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 搜索来源参数 对象
 */

public class SearchOriginVo implements Parcelable {
    //搜索主体类型  native_search_from  0、关键字  1 type id
    public String searchType;
    public String keyword;
    public int resultNum;//结果数
    public int searchTestAb;
    public boolean isHistory;
    public boolean isRecommend;
    public int nativeSearchFrom;//1 搜索按钮 0搜索框
    /**
     * searchTypeID is a boxed Integer, so it can be null, unlike the int fields, which default to
     * 0.
     */
    public Integer searchTypeID;
    public String fromModule;
    public String fromTag;
    public String fromSubTag;
    public SearchOriginVo() {

    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel order is searchType, keyword, three ints, two flag bytes, three from strings,
        // then searchTypeID last; the constructor must follow it.
        dest.writeString(this.searchType);
        dest.writeString(this.keyword);
        dest.writeInt(this.resultNum);
        dest.writeInt(this.searchTestAb);
        dest.writeInt(this.nativeSearchFrom);
        dest.writeByte(this.isHistory ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isRecommend ? (byte) 1 : (byte) 0);
        dest.writeString(this.fromModule);
        dest.writeString(this.fromTag);
        dest.writeString(this.fromSubTag);
        // writeValue stores a type tag before the value, which lets a null searchTypeID be written
        // and read back as null. A plain writeInt could not carry null.
        dest.writeValue(this.searchTypeID);
    }

    protected SearchOriginVo(Parcel in) {
        this.searchType = in.readString();
        this.keyword = in.readString();
        this.resultNum = in.readInt();
        this.searchTestAb = in.readInt();
        this.nativeSearchFrom = in.readInt();
        this.isHistory = in.readByte() != 0;
        this.isRecommend = in.readByte() != 0;
        this.fromModule = in.readString();
        this.fromTag = in.readString();
        this.fromSubTag = in.readString();
        // readValue returns an Object, so this cast relies on the writer having passed an Integer
        // or null to writeValue.
        this.searchTypeID = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SearchOriginVo> CREATOR = new Creator<SearchOriginVo>() {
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
