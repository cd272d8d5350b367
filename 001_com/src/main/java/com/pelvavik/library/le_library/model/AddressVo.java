/*
 * Shipping address record filled from JSON by Gson and passed between Android components as a
 * Parcelable. A Parcel stores no field names and is read back strictly in sequence, so
 * writeToParcel and the Parcel constructor must keep the same order and types. CREATOR is how the
 * framework rebuilds instances. native_showTip and lightning_info are never written, so a copy
 * read from a Parcel has them as false and null.
 */
package com.pelvavik.library.le_library.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

//收货地址显示依据
public class AddressVo implements Parcelable {
    public String consignee;            //收货人
    public String mobile;
    public String province;            //省
    public String city;                //市
    public String area;                //区
    public String province_id;     //省Id
    public String city_id;         //市id
    public String area_id;        //区Id
    /**
     * Gson fills this field from either add_detail or address_detail in the input and writes it
     * out under add_detail.
     */
    @SerializedName(value = "add_detail", alternate = {"address_detail"})
    public String add_detail;        //详细地址
    /**
     * Kept as an int rather than a boolean, and parceled with writeInt and readInt.
     */
    public int is_default;  //是否默认地址
    public String address_id;  //id
    public String post_code; //邮编
    public String poi_name;//地点名称
    public String poi_address;//地址详情
    public String door_number; //门牌号
    public String latitude;//纬度
    public String longitude;//经度

    public boolean native_showTip;

    public LightingInfoVo lightning_info;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence starts with address_id, consignee, mobile, add_detail and post_code, then
        // the region names and ids, is_default, the POI fields and the coordinates. It differs
        // from declaration order, and the reader follows this sequence.
        dest.writeString(this.address_id);
        dest.writeString(this.consignee);
        dest.writeString(this.mobile);
        dest.writeString(this.add_detail);
        dest.writeString(this.post_code);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.area);
        dest.writeString(this.province_id);
        dest.writeString(this.city_id);
        dest.writeString(this.area_id);
        dest.writeInt(this.is_default);
        dest.writeString(this.poi_name);
        dest.writeString(this.poi_address);
        dest.writeString(this.door_number);
        dest.writeString(this.latitude);
        dest.writeString(this.longitude);
    }

    /**
     * No-argument constructor used for Gson and plain construction.
     */
    public AddressVo() {
    }

    /**
     * Reads in exactly the write order. Moving one read shifts the fields after it; for example,
     * swapping the consignee and mobile reads would load each value into the other field.
     */
    protected AddressVo(Parcel in) {
        this.address_id = in.readString();
        this.consignee = in.readString();
        this.mobile = in.readString();
        this.add_detail = in.readString();
        this.post_code = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.area = in.readString();
        this.province_id = in.readString();
        this.city_id = in.readString();
        this.area_id = in.readString();
        this.is_default = in.readInt();
        this.poi_name = in.readString();
        this.poi_address = in.readString();
        this.door_number = in.readString();
        this.latitude = in.readString();
        this.longitude = in.readString();
    }

    public static final Parcelable.Creator<AddressVo> CREATOR = new Parcelable.Creator<AddressVo>() {
        @Override
        public AddressVo createFromParcel(Parcel source) {
            return new AddressVo(source);
        }

        @Override
        public AddressVo[] newArray(int size) {
            return new AddressVo[size];
        }
    };
}
