/*
 * Invoice choice made of a public type string and type index, plus private header name, header
 * index, header value, content text and content index. The private fields are reached through
 * getters and setters. It is Parcelable, and its Parcel order differs from its declaration order.
 */
package com.dorvino.pelvavik.model;

import android.os.Parcel;
import android.os.Parcelable;

public class InvoiceInfo implements Parcelable {
    public String invoice_type;
    /**
     * These private fields are reached only through the accessors below. invoice_type and
     * invoice_type_index are public and have no accessors.
     */
    private String header_name;
    private int header_index;
    private String header_value;
    private String content;
    private int content_index;
    public int invoice_type_index;
    public InvoiceInfo() {
    }

    public String getContent() {
            return content;
    }

    public int getContent_index() {
            return content_index;
    }

    public int getHeader_index() {
            return header_index;
    }

    public String getHeader_name() {
            return header_name;
    }

    public String getHeader_value() {
            return header_value;
    }

    public void setContent(String content) {
            this.content = content;
    }

    public void setContent_index(int content_index) {
            this.content_index = content_index;
    }

    public void setHeader_index(int header_index) {
            this.header_index = header_index;
    }

    public void setHeader_name(String header_name) {
            this.header_name = header_name;
    }

    public void setHeader_value(String header_value) {
            this.header_value = header_value;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the header fields first, then content, then the invoice type last. The Parcel
        // constructor mirrors this sequence, so reordering one side corrupts the other.
        dest.writeString(this.header_name);
        dest.writeInt(this.header_index);
        dest.writeString(this.header_value);
        dest.writeString(this.content);
        dest.writeInt(this.content_index);
        dest.writeString(this.invoice_type);
        dest.writeInt(this.invoice_type_index);
    }

    /**
     * Reads in write order, not declaration order. For example, invoice_type is the sixth value
     * read even though it is declared first.
     */
    protected InvoiceInfo(Parcel in) {
        this.header_name = in.readString();
        this.header_index = in.readInt();
        this.header_value = in.readString();
        this.content = in.readString();
        this.content_index = in.readInt();
        this.invoice_type = in.readString();
        this.invoice_type_index = in.readInt();
    }

    public static final Creator<InvoiceInfo> CREATOR = new Creator<InvoiceInfo>() {
        @Override
        public InvoiceInfo createFromParcel(Parcel source) {
            return new InvoiceInfo(source);
        }

        @Override
        public InvoiceInfo[] newArray(int size) {
            return new InvoiceInfo[size];
        }
    };
}
