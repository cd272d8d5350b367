package com.dorvino.pelvavik.quanzi.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tag on a picture: the product (id) or text it names, where it sits (lnx, lny: fractions of the picture's
 * width and height), its kind and on which side of the point its label shows.
 */
public class TagItemVo implements Parcelable {
    private String id;
    private String name;
    private int type;
    private double lnx;
    private double lny;
    private boolean left;

    public TagItemVo() {
    }

    public TagItemVo(int type, String name) {
        this.type = type;
        this.name = name;
    }

    protected TagItemVo(Parcel in) {
        id = in.readString();
        name = in.readString();
        type = in.readInt();
        lnx = in.readDouble();
        lny = in.readDouble();
        left = in.readInt() == 1;
    }

    public static final Creator<TagItemVo> CREATOR = new Creator<TagItemVo>() {
        @Override
        public TagItemVo createFromParcel(Parcel in) {
            return new TagItemVo(in);
        }

        @Override
        public TagItemVo[] newArray(int size) {
            return new TagItemVo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeDouble(lnx);
        dest.writeDouble(lny);
        dest.writeInt(left ? 1 : 0);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public double getLnx() {
        return lnx;
    }

    public void setLnx(double lnx) {
        this.lnx = lnx;
    }

    public double getLny() {
        return lny;
    }

    public void setLny(double lny) {
        this.lny = lny;
    }

    public boolean isLeft() {
        return left;
    }

    public void setLeft(boolean left) {
        this.left = left;
    }
}
