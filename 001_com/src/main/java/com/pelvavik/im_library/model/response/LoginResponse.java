package com.pelvavik.im_library.model.response;

/**
 * Login result fields, all kept as strings, including coordinates.
 */
public class LoginResponse {

	public String user_icon;
	public String work_age;
	public String user_summary;
	public String mobile;
	public String longitude;
	public String user_store;
	public String im_pwd;
	public String token;
	//分享地址
	public String share_info_url;
	//门店
	public String shop_id;
	/**
	 * 昵称
	 */
	public String nick_name;
	public String qr_url;
	public String im_id;
	public String latitude;
	public String staff_id;
}
