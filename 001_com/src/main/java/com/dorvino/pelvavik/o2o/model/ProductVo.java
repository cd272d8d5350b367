/*
 * Product record made Parcelable. writeToParcel emits image, name, id, sell count, price and
 * promotions in that order, and the protected Parcel constructor reads them back in the same
 * order. CREATOR exposes that constructor to the platform. GroupProductVo inherits all of this.
 */
package com.dorvino.pelvavik.o2o.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvavik.library.le_library.model.ImageVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品
 */
public class ProductVo implements Parcelable {

    public ImageVo image;
    public String product_name;
    public int product_id;
    public String sell_num;
    public String price;

    public List<PromotionVo> promotions;

    // -------------------------------------------------
    public ProductVo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.image, flags);
        dest.writeString(this.product_name);
        dest.writeInt(this.product_id);
        dest.writeString(this.sell_num);
        dest.writeString(this.price);
        // Promotions go last, as a list of PromotionVo values, which are themselves Parcelable.
        dest.writeList(this.promotions);
    }

    protected ProductVo(Parcel in) {
        this.image = in.readParcelable(ImageVo.class.getClassLoader());
        this.product_name = in.readString();
        this.product_id = in.readInt();
        this.sell_num = in.readString();
        this.price = in.readString();
        // readList fills a supplied list, so a new ArrayList is made first. The PromotionVo class
        // loader lets it rebuild those elements.
        this.promotions = new ArrayList<PromotionVo>();
        in.readList(this.promotions, PromotionVo.class.getClassLoader());
    }

    public static final Parcelable.Creator<ProductVo> CREATOR = new Parcelable.Creator<ProductVo>() {
        @Override
        public ProductVo createFromParcel(Parcel source) {
            return new ProductVo(source);
        }

        @Override
        public ProductVo[] newArray(int size) {
            return new ProductVo[size];
        }
    };
}
