/*
 * Describes one flash-sale session, with its status, end time and product list, and can travel as
 * a Parcelable or through Java serialization. The parcel order differs from declaration order:
 * seckill_time, seckill_status, end_time, product_list, scheduleid, is_end. The Parcel constructor
 * reads in that same order.
 */
package com.dorvino.pelvavik.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class SeckillVo implements Parcelable ,Serializable{

    public String seckill_time;//秒杀开始时间
    public String scheduleid;//秒杀场次id
    public String seckill_status; //秒杀状态
    public ArrayList<SecKillProductVo> product_list;
    public long end_time;
    public boolean is_end; // true:发放券时场次将结束 不受客户端时间限制

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.seckill_time);
        dest.writeString(this.seckill_status);
        dest.writeLong(this.end_time);
        // writeTypedList pairs with createTypedArrayList, which rebuilds each item through
        // SecKillProductVo.CREATOR; a null list is recorded so that it reads back as null.
        dest.writeTypedList(this.product_list);
        dest.writeString(this.scheduleid);
        dest.writeByte(this.is_end ? (byte) 1 : (byte) 0);
    }

    protected SeckillVo(Parcel in) {
        this.seckill_time = in.readString();
        this.seckill_status = in.readString();
        this.end_time = in.readLong();
        this.product_list = in.createTypedArrayList(SecKillProductVo.CREATOR);
        this.scheduleid = in.readString();
        this.is_end = in.readByte() != 0;
    }

    public static final Parcelable.Creator<SeckillVo> CREATOR = new Parcelable.Creator<SeckillVo>() {
        @Override
        public SeckillVo createFromParcel(Parcel source) {
            return new SeckillVo(source);
        }

        @Override
        public SeckillVo[] newArray(int size) {
            return new SeckillVo[size];
        }
    };

    public SeckillVo() {

    }
}
