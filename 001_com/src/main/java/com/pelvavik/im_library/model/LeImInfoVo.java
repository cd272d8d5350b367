package com.pelvavik.im_library.model;

/**
 * Account and password pair that saveImInfo stores under IM_CACHE_INFO for each user.
 */
public class LeImInfoVo {

	/**
	 * im 账号
	 */
	public String imAcount;
	/**
	 * im密码
	 */
	public String imPassword;
}
