/*
 * Base product fields, carried between Android components as a Parcel or through Java
 * serialization. writeToParcel and the protected Parcel constructor must mirror each other
 * exactly: fourteen strings and two ints, in declaration order, with quantity and prod_id written
 * as ints right after sku. CREATOR routes Android's unparceling to that constructor. Prices and
 * discount are held as strings, so any arithmetic on them needs parsing first.
 */
package com.dorvino.pelvavik.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ProductBaseVo implements Parcelable,Serializable{


    /**
     * sku : 258349
     * quantity : 1
     * prod_id : 1544
     * prod_title : Vichy薇姿天然温泉矿物质蕴活焕 tai
     * marketing_title : 【母婴福利3】Vichy薇姿天然温泉矿物质蕴活焕采水漾白淬取化妆水淡斑液爽肤水法国国民大品牌
     * sale_price : 786501
     * list_price : 254200.0
     * discount : 0.31
     * stylecode : R_09504032
     * color : 颜色：小狗字母印花;码数：100cm
     * specifications : 颜色：小狗字母印花;码数：100cm
     */


    public String sku;
    public int quantity;
    public int prod_id;
    public String prod_title;
    public String marketing_title;
    public String sale_price;
    public String list_price;
    public String discount;
    public String master_images;
    public String le_image;
    public String image_url;
    public String url;
    public String stylecode;
    public String color;
    public String specifications;
    public String staff_id;

    /**
     * Returns 0 because none of the written values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written in declaration order, so any new field must be read back at the same
     * position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.sku);
        dest.writeInt(this.quantity);
        dest.writeInt(this.prod_id);
        dest.writeString(this.prod_title);
        dest.writeString(this.marketing_title);
        dest.writeString(this.sale_price);
        dest.writeString(this.list_price);
        dest.writeString(this.discount);
        dest.writeString(this.master_images);
        dest.writeString(this.le_image);
        dest.writeString(this.image_url);
        dest.writeString(this.url);
        dest.writeString(this.stylecode);
        dest.writeString(this.color);
        dest.writeString(this.specifications);
        dest.writeString(this.staff_id);
    }

    /**
     * No-argument constructor for building an instance field by field; the Parcel constructor is
     * protected.
     */
    public ProductBaseVo() {
    }

    /**
     * Reads in the same order as writeToParcel. Reading a string where an int was written, for
     * example, would shift and corrupt every later field.
     */
    protected ProductBaseVo(Parcel in) {
        this.sku = in.readString();
        this.quantity = in.readInt();
        this.prod_id = in.readInt();
        this.prod_title = in.readString();
        this.marketing_title = in.readString();
        this.sale_price = in.readString();
        this.list_price = in.readString();
        this.discount = in.readString();
        this.master_images = in.readString();
        this.le_image = in.readString();
        this.image_url = in.readString();
        this.url = in.readString();
        this.stylecode = in.readString();
        this.color = in.readString();
        this.specifications = in.readString();
        this.staff_id = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances; newArray only allocates, so every
     * slot starts as null.
     */
    public static final Creator<ProductBaseVo> CREATOR = new Creator<ProductBaseVo>() {
        @Override
        public ProductBaseVo createFromParcel(Parcel source) {
            return new ProductBaseVo(source);
        }

        @Override
        public ProductBaseVo[] newArray(int size) {
            return new ProductBaseVo[size];
        }
    };
}
