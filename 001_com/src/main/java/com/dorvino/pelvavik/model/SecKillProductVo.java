/*
 * Adds flash-sale fields to ProductBaseVo and keeps them Parcelable. The base class writes and
 * reads its own fields first, then this class appends its four. The super calls must therefore
 * stay first in both writeToParcel and the Parcel constructor.
 */
package com.dorvino.pelvavik.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvavik.library.le_library.model.ProductBaseVo;

public class SecKillProductVo extends ProductBaseVo implements Parcelable {
    public int sub_status;
    public int seckill_member;
    public String seckill_time;//秒杀场次
    public String end_time;//秒杀结束

    public SecKillProductVo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.sub_status);
        dest.writeInt(this.seckill_member);
        dest.writeString(this.seckill_time);
        dest.writeString(this.end_time);
    }

    /**
     * Reads in the exact order writeToParcel wrote: base fields through super(in), then
     * sub_status, seckill_member, seckill_time, end_time.
     */
    protected SecKillProductVo(Parcel in) {
        super(in);
        this.sub_status = in.readInt();
        this.seckill_member = in.readInt();
        this.seckill_time = in.readString();
        this.end_time = in.readString();
    }

    public static final Parcelable.Creator<SecKillProductVo> CREATOR = new Parcelable.Creator<SecKillProductVo>() {
        @Override
        public SecKillProductVo createFromParcel(Parcel source) {
            return new SecKillProductVo(source);
        }

        @Override
        public SecKillProductVo[] newArray(int size) {
            return new SecKillProductVo[size];
        }
    };
}
