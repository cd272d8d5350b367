package com.pelvavik.im_library.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Contact profile that can travel both through a Parcel and through Java serialization.
 */
public class UserInfoVo implements Parcelable, Serializable {

	public String user_id;
	/**
	 * 用户环信id
	 */
	public String user_im_id;

	/**
	 * 员工编号
	 */
	public String staff_id;

	/**
	 * 用户手机号
	 */
	public String user_phone_number;
	/**
	 * 用户邮箱
	 */
	public String user_email;
	/**
	 * 用户备注
	 */
	public String user_remark;

	/**
	 * 是否绑定手机号
	 */
	public int is_bind;

	/**
	 * 昵称
	 */
	public String nick_name;
	/**
	 * 性别
	 */
	public String user_sex;
	/**
	 * 头像
	 */
	public String user_image;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in the Parcel constructor exactly; reordering
		// either side shifts every later field.
		dest.writeString(this.user_id);
		dest.writeString(this.user_im_id);
		dest.writeString(this.nick_name);
		dest.writeString(this.user_sex);
		dest.writeString(this.user_phone_number);
		dest.writeString(this.user_email);
		dest.writeString(this.user_remark);
		dest.writeString(this.user_image);
		dest.writeString(this.staff_id);
		// is_bind goes last as an int, so it is read last with readInt.
		dest.writeInt(this.is_bind);
	}

	public UserInfoVo() {
	}

	/**
	 * Reads the fields back in the same order writeToParcel wrote them.
	 */
	protected UserInfoVo(Parcel in) {
		this.user_id = in.readString();
		this.user_im_id = in.readString();
		this.nick_name = in.readString();
		this.user_sex = in.readString();
		this.user_phone_number = in.readString();
		this.user_email = in.readString();
		this.user_remark = in.readString();
		this.user_image = in.readString();
		this.staff_id = in.readString();
		this.is_bind = in.readInt();
	}

	public static final Creator<UserInfoVo> CREATOR = new Creator<UserInfoVo>() {
		@Override
		public UserInfoVo createFromParcel(Parcel source) {
			return new UserInfoVo(source);
		}

		@Override
		public UserInfoVo[] newArray(int size) {
			return new UserInfoVo[size];
		}
	};
}
