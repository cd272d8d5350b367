/*
 * Carries a list of ProductVo and can pass between Android components as a Parcelable through
 * CREATOR. Its only state is the products list, which is written and read as one list.
 */
package com.dorvino.pelvavik.o2o.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvino.pelvavik.o2o.model.ProductVo;

import java.util.ArrayList;
import java.util.List;

public class MerchantBookingResponse implements Parcelable {

    public List<ProductVo> products;//商品

    public MerchantBookingResponse(){}

    public static final Creator<MerchantBookingResponse> CREATOR = new Creator<MerchantBookingResponse>() {
        @Override
        public MerchantBookingResponse createFromParcel(Parcel in) {
            return new MerchantBookingResponse(in);
        }

        @Override
        public MerchantBookingResponse[] newArray(int size) {
            return new MerchantBookingResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor, which reads back exactly this one
        // list.
        dest.writeList(products);
    }

    /**
     * Called by CREATOR. It starts with an empty ArrayList so readList has a target, and it loads
     * the items with ProductVo's class loader.
     */
    protected MerchantBookingResponse(Parcel in) {
        products = new ArrayList<>();
        in.readList(products, ProductVo.class.getClassLoader());
    }
}
