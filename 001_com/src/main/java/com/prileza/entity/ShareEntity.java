/*
 * Holds the data for one share action: title, link URL, body text, an optional bitmap, separate
 * SMS and copy texts, a user name, a type code, a SKU and a friend flag. Callers fill it through
 * either constructor plus setters and read it back through getters; no method checks or changes a
 * value. String fields start as empty strings, so they read as "" rather than null until set,
 * while the bitmap starts null.
 */
package com.prileza.entity;

import android.graphics.Bitmap;

public class ShareEntity {
	private String mTitle = "";
	private String mContentUrl = "";
	private String mContent = "";
	private Bitmap mImage;
	private String mContentSms = "";
	private String mContentCopy = "";

	private String userName = "";

	/**
	 * Stays 0 unless set by the six-argument constructor's type parameter or by setShareType.
	 */
	private int shareType;  //  微信小程序类型

	private String sku = "";

	public String getSku() {
		return sku;
	}

	public void setSku(String sku) {
		this.sku = sku;
	}

	/**
	 * False until setShareFriend is called; neither constructor sets it.
	 */
	private boolean isShareFriend = false;

	public ShareEntity() {

	}

	/**
	 * SMS text, copy text, SKU and friend flag keep their defaults here and need setters.
	 */
	public ShareEntity(String mTitle, String mContentUrl, String mContent,
					   Bitmap mImage, String userName, int type) {
		super();
		this.mTitle = mTitle;
		this.mContentUrl = mContentUrl;
		this.mContent = mContent;
		this.mImage = mImage;
		this.userName = userName;
		this.shareType = type;
	}

	public boolean isShareFriend() {
		return isShareFriend;
	}

	public void setShareFriend(boolean shareFriend) {
		isShareFriend = shareFriend;
	}

	public int getShareType() {
		return shareType;
	}

	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String mTitle) {
		this.mTitle = mTitle;
	}

	public String getContentUrl() {
		return mContentUrl;
	}

	public void setContentUrl(String mContentUrl) {
		this.mContentUrl = mContentUrl;
	}

	public String getContent() {
		return mContent;
	}

	public void setContent(String mContent) {
		this.mContent = mContent;
	}

	public Bitmap getImage() {
		return mImage;
	}

	public void setImage(Bitmap mImage) {
		this.mImage = mImage;
	}

	public String getContentSms() {
		return mContentSms;
	}

	public void setContentSms(String mContentSms) {
		this.mContentSms = mContentSms;
	}

	public String getContentCopy() {
		return mContentCopy;
	}

	public void setContentCopy(String mContentCopy) {
		this.mContentCopy = mContentCopy;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	/**
	 * Lists only the five text fields besides user name; the image label prints with no value.
	 */
	@Override
	public String toString() {
		return "ShareEntity [mTitle=" + mTitle + ", mContentUrl=" + mContentUrl
				+ ", mContent=" + mContent + ", mImage=, mContentSms="
				+ mContentSms + ", mContentCopy=" + mContentCopy + "]";
	}

}
