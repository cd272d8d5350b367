/*
 * Parcelable promotion entry holding three strings. writeToParcel and the Parcel constructor use
 * the same order: tag, product name, then product id.
 */
package com.dorvino.pelvavik.o2o.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 促销
 */
public class PromotionVo implements Parcelable {

    /**
     *
     促销方式标签，如果值为空字符串，表示有效预约条件(无减免)
     */
    public String promotion_tag;
    public String product_name;
    /**
     * 促销套餐id
     */
    public String product_id;

    /**
     * Reads fields in the write order. Because all three are strings, a reordering would swap
     * values silently rather than fail.
     */
    protected PromotionVo(Parcel in) {
        promotion_tag = in.readString();
        product_name = in.readString();
        product_id = in.readString();
    }

    public static final Creator<PromotionVo> CREATOR = new Creator<PromotionVo>() {
        @Override
        public PromotionVo createFromParcel(Parcel in) {
            return new PromotionVo(in);
        }

        @Override
        public PromotionVo[] newArray(int size) {
            return new PromotionVo[size];
        }
    };

    /**
     * No-argument constructor for building instances directly, outside of parceling.
     */
    public PromotionVo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(promotion_tag);
        dest.writeString(product_name);
        dest.writeString(product_id);
    }

}
