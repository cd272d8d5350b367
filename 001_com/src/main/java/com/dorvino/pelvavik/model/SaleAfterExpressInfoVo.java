/*
 * Holds the shipping details of an after-sale return: carrier, tracking number, cost, image,
 * status text, times, payer and a list of trace points. It can move between Android components as
 * a Parcelable or go through Java serialization.
 */
package com.dorvino.pelvavik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvavik.library.le_library.model.ExpressTraceInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 售后物流对象
 */

public class SaleAfterExpressInfoVo implements Parcelable, Serializable {
    public String express_company;
    public String express_number;
    public String express_price;
    public String express_image;
    public boolean express_is_not;
    public String track_description;
    public String update_time;
    public String payer;
    public String express_time;

    public List<ExpressTraceInfo> express_traces;

    public SaleAfterExpressInfoVo() {
    }


    /**
     * Rebuilds instances through the protected Parcel constructor below.
     */
    public static final Creator<SaleAfterExpressInfoVo> CREATOR = new Creator<SaleAfterExpressInfoVo>() {
        @Override
        public SaleAfterExpressInfoVo createFromParcel(Parcel source) {
            return new SaleAfterExpressInfoVo(source);
        }

        @Override
        public SaleAfterExpressInfoVo[] newArray(int size) {
            return new SaleAfterExpressInfoVo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes seven strings in a fixed order that the Parcel constructor reads back in the same
     * order; express_is_not, express_time and express_traces are not written, so after a parcel
     * round trip they are false, null and null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.express_company);
        dest.writeString(this.express_number);
        dest.writeString(this.express_price);
        dest.writeString(this.express_image);
        dest.writeString(this.track_description);
        dest.writeString(this.update_time);
        dest.writeString(this.payer);
    }

    protected SaleAfterExpressInfoVo(Parcel in) {
        this.express_company = in.readString();
        this.express_number = in.readString();
        this.express_price = in.readString();
        this.express_image = in.readString();
        this.track_description = in.readString();
        this.update_time = in.readString();
        this.payer = in.readString();
    }
}
