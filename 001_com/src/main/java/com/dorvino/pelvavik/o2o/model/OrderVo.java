/*
 * Order record that can cross Android component boundaries as a Parcelable. writeToParcel and the
 * protected Parcel constructor handle the same nine fields in one fixed order, and CREATOR is how
 * the platform reaches that constructor. Adding a field means adding it at matching positions in
 * both. The image is written as a nested Parcelable.
 */
package com.dorvino.pelvavik.o2o.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvavik.library.le_library.model.ImageVo;

/**
 * 个人中心订单信息
 */
public class OrderVo implements Parcelable {

    public ImageVo image;

    public int product_qty;
    public String product_name;

    /**
     *   0 = 待使用
     1 =  已使用
     2 =  退款中         //废弃
     3 =  申请退款
     4 =  已退款
     5 =  退款拒绝
     */
    public int status;
    public String order_price;
    public int order_id;
    public String use_date;
    public int shop_id;
    public int product_id;

    // -----------------------------------------------------
    public OrderVo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The sequence is image, quantity, name, status, price, order id, use date, shop id and
     * product id. Each int and string must stay in its slot.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.image, flags);
        dest.writeInt(this.product_qty);
        dest.writeString(this.product_name);
        dest.writeInt(this.status);
        dest.writeString(this.order_price);
        dest.writeInt(this.order_id);
        dest.writeString(this.use_date);
        dest.writeInt(this.shop_id);
        dest.writeInt(this.product_id);
    }

    /**
     * Reads fields back in the write order; a mismatch would shift every later value into the
     * wrong field.
     */
    protected OrderVo(Parcel in) {
        this.image = in.readParcelable(ImageVo.class.getClassLoader());
        this.product_qty = in.readInt();
        this.product_name = in.readString();
        this.status = in.readInt();
        this.order_price = in.readString();
        this.order_id = in.readInt();
        this.use_date = in.readString();
        this.shop_id = in.readInt();
        this.product_id = in.readInt();
    }

    public static final Parcelable.Creator<OrderVo> CREATOR = new Parcelable.Creator<OrderVo>() {
        @Override
        public OrderVo createFromParcel(Parcel source) {
            return new OrderVo(source);
        }

        @Override
        public OrderVo[] newArray(int size) {
            return new OrderVo[size];
        }
    };
}
