/*
 * Holds one flash-sale session: its time label, status, end time, session id, end flag and product
 * list. It passes through a Parcel or through Java serialization. The product list is rebuilt with
 * SecKillProductVo.CREATOR, so each element gets the flash-sale fields as well as the base product
 * data.
 */
package com.pelvavik.library.le_library.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class SeckillVo implements Serializable, Parcelable {
    public String seckill_time;//秒杀场次num秒杀时间
    public String seckill_status;//秒杀状态  1 抢购 2 即将 3 往期数据
    public long end_time;
    public ArrayList<SecKillProductVo> product_list;
    public String scheduleid;//场次id
    public boolean is_end;

    protected SeckillVo(Parcel in) {
        seckill_time = in.readString();
        seckill_status = in.readString();
        // end_time is a long, so writeLong and readLong must stay paired at this position.
        end_time = in.readLong();
        product_list = in.createTypedArrayList(SecKillProductVo.CREATOR);
        scheduleid = in.readString();
        is_end = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(seckill_time);
        dest.writeString(seckill_status);
        dest.writeLong(end_time);
        dest.writeTypedList(product_list);
        dest.writeString(scheduleid);
        dest.writeByte((byte) (is_end ? 1 : 0));
    }

    public SeckillVo() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SeckillVo> CREATOR = new Creator<SeckillVo>() {
        @Override
        public SeckillVo createFromParcel(Parcel in) {
            return new SeckillVo(in);
        }

        @Override
        public SeckillVo[] newArray(int size) {
            return new SeckillVo[size];
        }
    };
}
