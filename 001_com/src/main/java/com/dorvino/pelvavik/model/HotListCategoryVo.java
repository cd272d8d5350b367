/*
 * Parcelable entry holding a category id, a class name and an int individu_type.
 */
package com.dorvino.pelvavik.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @description 购买榜单的筛选条件
 */

public class HotListCategoryVo implements Parcelable {
    public String category_id;
    public String class_name;
    public int individu_type;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as string, string, int. The Parcel constructor reads in this same order, so both
        // must change together.
        dest.writeString(this.category_id);
        dest.writeString(this.class_name);
        dest.writeInt(this.individu_type);
    }

    public HotListCategoryVo() {
    }

    protected HotListCategoryVo(Parcel in) {
        this.category_id = in.readString();
        this.class_name = in.readString();
        this.individu_type = in.readInt();
    }

    /**
     * Rebuilds instances through the protected Parcel constructor. newArray returns a null-filled
     * array.
     */
    public static final Creator<HotListCategoryVo> CREATOR = new Creator<HotListCategoryVo>() {
        @Override
        public HotListCategoryVo createFromParcel(Parcel source) {
            return new HotListCategoryVo(source);
        }

        @Override
        public HotListCategoryVo[] newArray(int size) {
            return new HotListCategoryVo[size];
        }
    };
}
