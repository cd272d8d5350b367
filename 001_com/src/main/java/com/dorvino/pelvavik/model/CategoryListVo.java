/*
 * A filter option with name, count and code, plus a selection flag and an extra code copy. It is
 * Parcelable, so FilterModuleVo can write it as part of its items list.
 */
package com.dorvino.pelvavik.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CategoryListVo implements Parcelable {
    /**
     * name : 玩具
     * count : 2
     * code : 1
     */
    public String name;
    public int count;
    public String code;
    public boolean isChecked;//用于recyclerview按钮的选中  none
    public String codeValue;//用于怀孕状态接口把code参数，放到value里面

    public CategoryListVo() {
    }

    protected CategoryListVo(Parcel in) {
        name = in.readString();
        count = in.readInt();
        code = in.readString();
        // The boolean travels as a byte, and any nonzero byte reads back as true.
        isChecked = in.readByte() != 0;
        codeValue = in.readString();
    }

    /**
     * FilterModuleVo passes this creator to rebuild its typed items list.
     */
    public static final Creator<CategoryListVo> CREATOR = new Creator<CategoryListVo>() {
        @Override
        public CategoryListVo createFromParcel(Parcel in) {
            return new CategoryListVo(in);
        }

        @Override
        public CategoryListVo[] newArray(int size) {
            return new CategoryListVo[size];
        }
    };



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match the Parcel constructor: string, int, string, byte, string.
        dest.writeString(name);
        dest.writeInt(count);
        dest.writeString(code);
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeString(codeValue);
    }

}
