/*
 * Extends the base product with flash-sale fields and passes them through a Parcel. These cover
 * subscription state, a member-only flag, start and end times, status name, progress and a coupon
 * subtitle. The base class writes and reads its own part first, then this class appends seven
 * values, so both methods must keep the super call first.
 */
package com.pelvavik.library.le_library.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Model-秒杀商品
 */
public class SecKillProductVo extends ProductBaseVo implements Parcelable {

    public int sub_status;//秒杀活动提醒的商品订阅状态  1-可订阅 2-已订阅
    public int seckill_member;//秒杀会员专享  0 不是会员秒杀,1会员秒杀
    public String seckill_time; //秒杀开始时间
    public String end_time; //秒杀结束时间
    public String status_name;//商品状态区分
    public float seckill_product_percent;//秒杀商品 抢购进度
    public int is_new_prod_flag;
    public String special_coupon_subtitle;

    public SecKillProductVo() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.sub_status);
        dest.writeInt(this.seckill_member);
        dest.writeString(this.seckill_time);
        dest.writeString(this.end_time);
        dest.writeString(this.status_name);
        // Progress is written with writeFloat and read with readFloat. The two calls must stay
        // paired at this position.
        dest.writeFloat(this.seckill_product_percent);
        dest.writeString(this.special_coupon_subtitle);
    }

    protected SecKillProductVo(Parcel in) {
        super(in);
        this.sub_status = in.readInt();
        this.seckill_member = in.readInt();
        this.seckill_time = in.readString();
        this.end_time = in.readString();
        this.status_name = in.readString();
        this.seckill_product_percent = in.readFloat();
        this.special_coupon_subtitle = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * This CREATOR hides the base one, so lists built with SecKillProductVo.CREATOR, as in
     * SeckillVo, get this subclass.
     */
    public static final Creator<SecKillProductVo> CREATOR = new Creator<SecKillProductVo>() {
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
