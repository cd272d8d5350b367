/*
 * Extends BaseResponse with body as an array of CityVo, each holding DistrictVo entries that hold
 * ShopVo entries. ShopVo alone has behavior: it implements Parcelable, writing its ten fields in a
 * fixed order in writeToParcel and reading them back in that same order in both the Parcel
 * constructor and readFromParcel.
 */
package com.dorvino.pelvavik.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvavik.library.le_library.model.BaseResponse;

import java.io.Serializable;


public class GetShopAddressResponse extends BaseResponse {

    public CityVo[] body;

    public static class CityVo {
        public String city;
        public DistrictVo[] districts;
        public String user_address;
    }

    public static class DistrictVo {
        public String district;
        public ShopVo[] shops;
    }

    public static class ShopVo implements Parcelable,Serializable {
        public boolean is_default;
        public String shop_id;
        public String shop_name;
        public String address;
        public String phone;
        public String xcoordinate;
        public String ycoordinate;
        public String url;
        public String distance;
        public boolean meet_shop_tag;

        public ShopVo() {
        }

        protected ShopVo(Parcel in) {
            // Reads must match writeToParcel exactly: is_default byte, eight strings,
            // meet_shop_tag byte; reordering either side shifts every later field.
            is_default = in.readByte() != 0;
            shop_id = in.readString();
            shop_name = in.readString();
            address = in.readString();
            phone = in.readString();
            xcoordinate = in.readString();
            ycoordinate = in.readString();
            url = in.readString();
            distance = in.readString();
            // Written as 1 or 0; any nonzero byte reads back as true.
            meet_shop_tag = in.readByte() != 0;
        }

        @Override
        public int describeContents() {
            // Returns 0 because no field holds a file descriptor.
            return 0;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Each boolean is stored as one byte, 1 for true and 0 for false.
            dest.writeByte((byte) (is_default ? 1 : 0));
            dest.writeString(shop_id);
            dest.writeString(shop_name);
            dest.writeString(address);
            dest.writeString(phone);
            dest.writeString(xcoordinate);
            dest.writeString(ycoordinate);
            dest.writeString(url);
            dest.writeString(distance);
            dest.writeByte((byte) (meet_shop_tag ? 1 : 0));
        }
        /**
         * Fills an existing instance in the same order as the Parcel constructor; keep both in
         * step with writeToParcel.
         */
        public void readFromParcel(Parcel dest) {
            is_default = dest.readByte() != 0;
            shop_id = dest.readString();
            shop_name = dest.readString();
            address = dest.readString();
            phone = dest.readString();
            xcoordinate = dest.readString();
            ycoordinate = dest.readString();
            url = dest.readString();
            distance = dest.readString();
            meet_shop_tag = dest.readByte() != 0;
        }
        /**
         * Android rebuilds ShopVo objects from a Parcel through this static CREATOR, which calls
         * the Parcel constructor.
         */
        public static final Creator<GetShopAddressResponse.ShopVo> CREATOR = new Creator<GetShopAddressResponse.ShopVo>() {
            @Override
            public GetShopAddressResponse.ShopVo createFromParcel(Parcel in) {
                return new GetShopAddressResponse.ShopVo(in);
            }

            @Override
            public GetShopAddressResponse.ShopVo[] newArray(int size) {
                return new GetShopAddressResponse.ShopVo[size];
            }
        };
    }

}
