/*
 * Carries an array of ProductDetailRecommendVo entries across Android Parcels. writeToParcel
 * stores the array with writeTypedArray, and the protected Parcel constructor rebuilds it through
 * ProductDetailRecommendVo.CREATOR; the CREATOR field calls that constructor when Android
 * unparcels.
 */
package com.dorvino.pelvavik.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvino.pelvavik.model.ProductDetailRecommendVo;

public class ProductDetailRecommendListResponse implements Parcelable {

    public ProductDetailRecommendVo[] recommends;

    public ProductDetailRecommendListResponse() {
    }


    public static final Creator<ProductDetailRecommendListResponse> CREATOR = new Creator<ProductDetailRecommendListResponse>() {
        @Override
        public ProductDetailRecommendListResponse createFromParcel(Parcel in) {
            return new ProductDetailRecommendListResponse(in);
        }

        @Override
        public ProductDetailRecommendListResponse[] newArray(int size) {
            return new ProductDetailRecommendListResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null array is written as a -1 length, which createTypedArray in the Parcel constructor
        // turns back into null.
        dest.writeTypedArray(this.recommends, flags);
    }

    protected ProductDetailRecommendListResponse(Parcel in) {
        this.recommends = in.createTypedArray(ProductDetailRecommendVo.CREATOR);
    }
}
