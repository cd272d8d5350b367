/*
 * Groups the gift products of one promotion tier into two product lists, with a name, a title and
 * a scroll index, and passes them through a Parcel. PromotionInfoVo keeps a list of these in
 * ladder_gift_list and rebuilds it with this CREATOR.
 */
package com.pelvavik.library.le_library.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 赠品列表
 */

public class PromotionGiftListVo implements Parcelable {
    public String name;
    public List<ProductBaseVo> promotion_gift_vos;
    public List<ProductBaseVo> gift_group_vo_list;//赠品组数据，只有在多选赠品时才使用该数据
    public int index;  //当前滚动位置，滚动了多少个赠品
    public String promotion_title;

    /**
     * Leaves both lists null, so code reading promotion_gift_vos or gift_group_vo_list has to
     * handle null as well as empty.
     */
    public PromotionGiftListVo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeTypedList(promotion_gift_vos);
        dest.writeTypedList(gift_group_vo_list);
        dest.writeInt(index);
        dest.writeString(promotion_title);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads name, the two lists, index and title in the same order they were written. Both lists
     * are rebuilt through ProductBaseVo.CREATOR.
     */
    protected PromotionGiftListVo(Parcel in) {
        name = in.readString();
        promotion_gift_vos = in.createTypedArrayList(ProductBaseVo.CREATOR);
        gift_group_vo_list = in.createTypedArrayList(ProductBaseVo.CREATOR);
        index = in.readInt();
        promotion_title = in.readString();
    }

    public static final Creator<PromotionGiftListVo> CREATOR = new Creator<PromotionGiftListVo>() {
        @Override
        public PromotionGiftListVo createFromParcel(Parcel in) {
            return new PromotionGiftListVo(in);
        }

        @Override
        public PromotionGiftListVo[] newArray(int size) {
            return new PromotionGiftListVo[size];
        }
    };
}
