/*
 * Carries what is needed to place a presale order: spu, sku, quantity, presale ID and type, and
 * the presale serial number and order ID. It implements Parcelable so it can be put into an
 * Android Parcel. The public constructor sets all seven fields. writeToParcel writes them in one
 * fixed order, and the protected Parcel constructor reads them back in that same order.
 */
package com.dorvino.pelvavik.model;

import android.os.Parcel;
import android.os.Parcelable;

public class PreSellOrderParameterVo implements Parcelable {
    public String spu;
    public String sku;
    public int quantity;
    public int presell_id;
    public int pre_sale_type;//预售类型：1全款 2定金
    public String pre_serial_num;//预售订单背号
    public String pre_order_id;//预售订单ID

    /**
     * The three int arguments are primitives and cannot be null; the four Strings may be.
     */
    public PreSellOrderParameterVo(String spu, String sku, int quantity, int presell_id, int pre_sale_type, String pre_serial_num, String pre_order_id) {
        this.spu = spu;
        this.sku = sku;
        this.quantity = quantity;
        this.presell_id = presell_id;
        this.pre_sale_type = pre_sale_type;
        this.pre_serial_num = pre_serial_num;
        this.pre_order_id = pre_order_id;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeString(this.spu);
        dest.writeString(this.sku);
        // The ints are written with writeInt and read with readInt; unlike writeValue, these write
        // no type tag.
        dest.writeInt(this.quantity);
        dest.writeInt(this.presell_id);
        dest.writeInt(this.pre_sale_type);
        dest.writeString(this.pre_serial_num);
        dest.writeString(this.pre_order_id);
    }

    /**
     * The reads must follow the write order exactly, that is spu, sku, quantity, presell_id,
     * pre_sale_type, pre_serial_num, pre_order_id. If two ints were swapped, quantity and
     * presell_id would trade values without any error.
     */
    protected PreSellOrderParameterVo(android.os.Parcel in) {
        this.spu = in.readString();
        this.sku = in.readString();
        this.quantity = in.readInt();
        this.presell_id = in.readInt();
        this.pre_sale_type = in.readInt();
        this.pre_serial_num = in.readString();
        this.pre_order_id = in.readString();
    }

    public static final Creator<PreSellOrderParameterVo> CREATOR = new Creator<PreSellOrderParameterVo>() {
        @Override
        public PreSellOrderParameterVo createFromParcel(android.os.Parcel source) {
            return new PreSellOrderParameterVo(source);
        }

        @Override
        public PreSellOrderParameterVo[] newArray(int size) {
            return new PreSellOrderParameterVo[size];
        }
    };
}
