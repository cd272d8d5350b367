package com.pelvavik.library.le_library.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Checked cart products grouped by their supplier, with that supplier's freight text.
 */
public class SupplierProductVo implements Parcelable {

    public SupplierVo supplierVo;
    public List<ProductBaseVo> product_list;
    public String freight_desc;

    public SupplierProductVo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(supplierVo);
        dest.writeList(product_list);
        dest.writeString(freight_desc);
    }

    @SuppressWarnings("unchecked")
    protected SupplierProductVo(Parcel in) {
        supplierVo = (SupplierVo) in.readSerializable();
        product_list = in.readArrayList(SupplierProductVo.class.getClassLoader());
        freight_desc = in.readString();
    }

    public static final Creator<SupplierProductVo> CREATOR = new Creator<SupplierProductVo>() {
        @Override
        public SupplierProductVo createFromParcel(Parcel in) {
            return new SupplierProductVo(in);
        }

        @Override
        public SupplierProductVo[] newArray(int size) {
            return new SupplierProductVo[size];
        }
    };
}
