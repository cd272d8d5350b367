/*
 * Keeps the filter choices a user has picked: a price range as two strings and the chosen category
 * and brand names as string lists. It is Parcelable so the selection can move between screens in
 * an Intent or Bundle.
 */
package com.dorvino.pelvavik.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 已经选中品牌和分类等信息
 */

public class SaveScreenInfo implements Parcelable {
    public String floorPrice;                          //最低价格区间
    public String highestPrice;                        //最高价格区间
    public List<String> categorys;                  //保存所有选中的第三级分类数据
    public List<String> brands;                     //保存所有选中品牌

    public SaveScreenInfo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order (lowest price, highest price, categories, brands) must match the Parcel
     * constructor's read order; a null list is written as null and comes back null from
     * createStringArrayList.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.floorPrice);
        dest.writeString(this.highestPrice);
        dest.writeStringList(this.categorys);
        dest.writeStringList(this.brands);
    }

    protected SaveScreenInfo(Parcel in) {
        this.floorPrice = in.readString();
        this.highestPrice = in.readString();
        this.categorys = in.createStringArrayList();
        this.brands = in.createStringArrayList();
    }

    public static final Creator<SaveScreenInfo> CREATOR = new Creator<SaveScreenInfo>() {
        @Override
        public SaveScreenInfo createFromParcel(Parcel source) {
            return new SaveScreenInfo(source);
        }

        @Override
        public SaveScreenInfo[] newArray(int size) {
            return new SaveScreenInfo[size];
        }
    };
}
