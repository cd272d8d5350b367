/*
 * Holds a titled list of FilterProductVo items with a recommend type and an is_all int, and
 * implements Parcelable so the whole group can go into an Android Parcel. writeToParcel and the
 * protected Parcel constructor work as a pair: the constructor reads exactly what was written, in
 * the same order. The list is written with writeTypedList, so each item is flattened through its
 * own writeToParcel and rebuilt through FilterProductVo.CREATOR.
 */
package com.dorvino.pelvavik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvavik.library.le_library.model.FilterProductVo;

import java.util.List;

public class ProductDetailRecommendVo implements Parcelable {

    public String recommend_title;
    public List<FilterProductVo> recommend_list;
    public int recommend_type;
    /**
     * Kept as an int rather than a boolean, and parceled with writeInt like recommend_type.
     */
    public int is_all;


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all fields, including is_all, so they survive a Parcel round trip.
     */
    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(this.recommend_title);
        // A null list is written as a length of -1, and createTypedArrayList turns that back into
        // null, so a missing list stays null after the round trip.
        dest.writeTypedList(this.recommend_list);
        dest.writeInt(this.recommend_type);
        dest.writeInt(this.is_all);
    }

    public ProductDetailRecommendVo() {
    }

    /**
     * Reads recommend_title, recommend_list, recommend_type and is_all in write order; recommend_list
     * needs FilterProductVo.CREATOR to rebuild the list.
     */
    protected ProductDetailRecommendVo(android.os.Parcel in) {
        this.recommend_title = in.readString();
        this.recommend_list = in.createTypedArrayList(FilterProductVo.CREATOR);
        this.recommend_type = in.readInt();
        this.is_all = in.readInt();
    }

    /**
     * Android looks up this static CREATOR field by name when it unparcels the class, so it must
     * stay public static final.
     */
    public static final Parcelable.Creator<ProductDetailRecommendVo> CREATOR = new Parcelable.Creator<ProductDetailRecommendVo>() {
        @Override
        public ProductDetailRecommendVo createFromParcel(android.os.Parcel source) {
            return new ProductDetailRecommendVo(source);
        }

        @Override
        public ProductDetailRecommendVo[] newArray(int size) {
            return new ProductDetailRecommendVo[size];
        }
    };
}
