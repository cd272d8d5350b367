/*
 * Holds a user's real-name verification record: IDs, name, ID card number, phone, front and back
 * image links, default flag and review status. It is Parcelable so one record can be handed
 * between screens.
 */
package com.dorvino.pelvavik.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 用户的实名认证实体类
 */
public class UserCertificationVo implements Parcelable {
    public Integer real_name_id;                     // ID
    public Integer user_id;                          // 会员ID
    public String name;                              // 真实姓名
    public String idcard;                            // 身份证号
    public String phone;                             // 手机号码
    public String idcard_positive_image;             // 身份证|护照照片的正面
    public String idcard_back_image;                 // 身份证|护照照片的反面
    public Integer is_default;                       // 是否为默认项
    public Integer status;                           // 状态(0默认状态；1审核通过；2审核未通过；3审核中)

    public UserCertificationVo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The four Integer fields go through writeValue rather than writeInt, which tags the value and
     * so keeps null; writeInt would need unboxing and would throw on null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.real_name_id);
        dest.writeValue(this.user_id);
        dest.writeString(this.name);
        dest.writeString(this.idcard);
        dest.writeString(this.phone);
        dest.writeString(this.idcard_positive_image);
        dest.writeString(this.idcard_back_image);
        dest.writeValue(this.is_default);
        dest.writeValue(this.status);
    }

    /**
     * Reads the nine values in exactly the write order; readValue returns the tagged object or
     * null, and the cast back to Integer holds because only an Integer or null was written. A
     * record with status null, for example, goes through a parcel and comes back with status still
     * null.
     */
    protected UserCertificationVo(Parcel in) {
        this.real_name_id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.user_id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.idcard = in.readString();
        this.phone = in.readString();
        this.idcard_positive_image = in.readString();
        this.idcard_back_image = in.readString();
        this.is_default = (Integer) in.readValue(Integer.class.getClassLoader());
        this.status = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    public static final Creator<UserCertificationVo> CREATOR = new Creator<UserCertificationVo>() {
        @Override
        public UserCertificationVo createFromParcel(Parcel source) {
            return new UserCertificationVo(source);
        }

        @Override
        public UserCertificationVo[] newArray(int size) {
            return new UserCertificationVo[size];
        }
    };
}
