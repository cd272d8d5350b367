/*
 * Store record that can be passed between Android components as a Parcelable. writeToParcel writes
 * each field in a fixed order, and the protected Parcel constructor reads them back in that same
 * order, so the two must change together. CREATOR lets the platform call that constructor. The
 * image travels as a nested Parcelable and the products go last as a list.
 */
package com.dorvino.pelvavik.o2o.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvavik.library.le_library.model.ImageVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店
 */
public class MerchantVo implements Parcelable {

    public ImageVo image;
    public int shop_id;
    public String shop_name;
    public String area;
    public String least_category;
    public int point;

    public String average_price;
    public String unit;
    public String address;
    public String distance;
    public String contact_number;

    public List<ProductTagVo> products;

    // -------------------------------
    public MerchantVo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the format: image, id and strings, point, more strings, then products.
     * The Parcel constructor depends on exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.image, flags);
        dest.writeInt(this.shop_id);
        dest.writeString(this.shop_name);
        dest.writeString(this.area);
        dest.writeString(this.least_category);
        dest.writeInt(this.point);
        dest.writeString(this.average_price);
        dest.writeString(this.unit);
        dest.writeString(this.address);
        dest.writeString(this.distance);
        dest.writeString(this.contact_number);
        dest.writeList(this.products);
    }

    /**
     * Rebuilds a store by reading fields in the order writeToParcel wrote them; reading out of
     * order would put values into the wrong fields.
     */
    protected MerchantVo(Parcel in) {
        this.image = in.readParcelable(ImageVo.class.getClassLoader());
        this.shop_id = in.readInt();
        this.shop_name = in.readString();
        this.area = in.readString();
        this.least_category = in.readString();
        this.point = in.readInt();
        this.average_price = in.readString();
        this.unit = in.readString();
        this.address = in.readString();
        this.distance = in.readString();
        this.contact_number = in.readString();
        // A new list is created first because readList adds elements into the list it is given
        // rather than returning one.
        this.products = new ArrayList<ProductTagVo>();
        in.readList(this.products, ProductTagVo.class.getClassLoader());
    }

    public static final Parcelable.Creator<MerchantVo> CREATOR = new Parcelable.Creator<MerchantVo>() {
        @Override
        public MerchantVo createFromParcel(Parcel source) {
            return new MerchantVo(source);
        }

        @Override
        public MerchantVo[] newArray(int size) {
            return new MerchantVo[size];
        }
    };
}
