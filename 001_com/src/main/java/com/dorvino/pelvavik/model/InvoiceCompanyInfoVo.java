/*
 * Company invoice details (title, tax number, address, phone, bank and account), plus an id and
 * default and selected flags, all made Parcelable. writeToParcel and the Parcel constructor share
 * one layout: six strings, one int, then two bytes.
 */
package com.dorvino.pelvavik.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InvoiceCompanyInfoVo implements Parcelable {
    public String  invoice_title;
    public String  invoice_num;
    public String invoice_address;
    public String invoice_telephone;
    public String invoice_bank;
    public String invoice_bank_account;
    public int invoice_id;
    /**
     * Neither flag gets a special starting value, so both are false until set.
     */
    public boolean is_default;
    public boolean is_select;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.invoice_title);
        dest.writeString(this.invoice_num);
        dest.writeString(this.invoice_address);
        dest.writeString(this.invoice_telephone);
        dest.writeString(this.invoice_bank);
        dest.writeString(this.invoice_bank_account);
        dest.writeInt(this.invoice_id);
        // Booleans go out as byte 1 or 0. The reader treats any nonzero byte as true, so each flag
        // round-trips unchanged.
        dest.writeByte(this.is_default ? (byte) 1 : (byte) 0);
        dest.writeByte(this.is_select ? (byte) 1 : (byte) 0);
    }

    public InvoiceCompanyInfoVo() {
    }

    /**
     * Must read in write order. For example, swapping invoice_address and invoice_telephone here
     * would silently swap their values, because both are strings.
     */
    protected InvoiceCompanyInfoVo(Parcel in) {
        this.invoice_title = in.readString();
        this.invoice_num = in.readString();
        this.invoice_address = in.readString();
        this.invoice_telephone = in.readString();
        this.invoice_bank = in.readString();
        this.invoice_bank_account = in.readString();
        this.invoice_id = in.readInt();
        this.is_default = in.readByte() != 0;
        this.is_select = in.readByte() != 0;
    }

    /**
     * Framework creator that rebuilds instances from a Parcel.
     */
    public static final Creator<InvoiceCompanyInfoVo> CREATOR = new Creator<InvoiceCompanyInfoVo>() {
        @Override
        public InvoiceCompanyInfoVo createFromParcel(Parcel source) {
            return new InvoiceCompanyInfoVo(source);
        }

        @Override
        public InvoiceCompanyInfoVo[] newArray(int size) {
            return new InvoiceCompanyInfoVo[size];
        }
    };
}
