package com.pelvavik.im_library.model.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvavik.im_library.model.UserInfoVo;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Contact list response whose map is parcelled as a single Serializable.
 */
public class UserContactsResponse implements Parcelable {

	public int total_count;
	public HashMap<String, UserIndexContacts> contacts;

	/**
	 * Must stay Serializable, because writeToParcel serializes the whole map including these
	 * values.
	 */
	public static class UserIndexContacts extends UserInfoVo implements Serializable {
		public String user_index;
		public String[] labels;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.total_count);
		// writeSerializable carries the whole HashMap, so every value type in it must be
		// Serializable.
		dest.writeSerializable(this.contacts);
	}

	public UserContactsResponse() {
	}

	protected UserContactsResponse(Parcel in) {
		this.total_count = in.readInt();
		// Unchecked cast; it holds only while writeToParcel keeps writing this map type.
		this.contacts = (HashMap<String, UserIndexContacts>) in.readSerializable();
	}

	public static final Creator<UserContactsResponse> CREATOR = new Creator<UserContactsResponse>() {
		@Override
		public UserContactsResponse createFromParcel(Parcel source) {
			return new UserContactsResponse(source);
		}

		@Override
		public UserContactsResponse[] newArray(int size) {
			return new UserContactsResponse[size];
		}
	};
}
