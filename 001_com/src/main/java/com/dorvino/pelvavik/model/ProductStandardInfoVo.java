/*
 * Holds the details of one sku: title, sale price, image, stock, quantity limits and limit text.
 * It implements Parcelable so it can be put into an Android Parcel. writeToParcel and the
 * protected Parcel constructor must handle the fields in the same sequence, and that sequence
 * differs from the declaration order: stock is written after shop_stock_desc, not after
 * sale_price. stock is the only boxed field and goes through writeValue and readValue so that a
 * null survives.
 */
package com.dorvino.pelvavik.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductStandardInfoVo implements Parcelable {
    public String sku;
    public String prod_title;
    public String sale_price;
    public Integer stock; //存在null值，用Integer
    public String image;
    public String shop_stock_desc;
    public String max_quantity;
    public String min_quantity;
    public String price_limit_desc;     //商品限购信息

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(this.sku);
        dest.writeString(this.prod_title);
        dest.writeString(this.sale_price);
        dest.writeString(this.image);
        dest.writeString(this.shop_stock_desc);
        // writeValue tags the Integer, so a null stock is written as null and readValue can
        // restore it.
        dest.writeValue(this.stock);
        dest.writeString(this.max_quantity);
        dest.writeString(this.min_quantity);
        dest.writeString(this.price_limit_desc);
    }

    public ProductStandardInfoVo() {
    }

    /**
     * Mirrors writeToParcel field for field: sku, prod_title, sale_price, image, shop_stock_desc,
     * stock, max_quantity, min_quantity, price_limit_desc.
     */
    protected ProductStandardInfoVo(android.os.Parcel in) {
        this.sku = in.readString();
        this.prod_title = in.readString();
        this.sale_price = in.readString();
        this.image = in.readString();
        this.shop_stock_desc = in.readString();
        // If this read moved to its declaration position, after sale_price, it would read image's
        // string slot and the cast to Integer would fail.
        this.stock = (Integer) in.readValue(Integer.class.getClassLoader());
        this.max_quantity = in.readString();
        this.min_quantity = in.readString();
        this.price_limit_desc = in.readString();
    }

    public static final Parcelable.Creator<ProductStandardInfoVo> CREATOR = new Parcelable.Creator<ProductStandardInfoVo>() {
        @Override
        public ProductStandardInfoVo createFromParcel(android.os.Parcel source) {
            return new ProductStandardInfoVo(source);
        }

        @Override
        public ProductStandardInfoVo[] newArray(int size) {
            return new ProductStandardInfoVo[size];
        }
    };
}
