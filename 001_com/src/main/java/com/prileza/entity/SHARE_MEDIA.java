package com.prileza.entity;

/**
 * Share targets; each constant's Javadoc names the platform or channel it stands for.
 */
public enum SHARE_MEDIA {
	/**
	 * 微信
	 */
	WEIXIN,
	/**
	 * 微信朋友圈
	 */
	WEIXIN_CIRCLE,
	/**
	 * 微信小程序
	 */
	WEIXIN_MINI,
	/**
	 * 新浪微博
	 */
	SINA,
	/**
	 * QQzone
	 */
	QZONE,
	/**
	 * QQ
	 */
	QQ,
	/**
	 * 短信
	 */
	SMS

}
