/*
 * Plain data holder for one push message. Its public fields are filled either from the server's
 * JSON in KeepSocketThread or from intent extras in NotificationService, and toString lists every
 * field on its own line.
 */
package com.renrovel.pushmsg;

public class PushMessage {
	/** 任务id */
	public Long id;
	/** 大图标 */
	public String largeicon = null;
	/** 小图标 */
	public String smallicon = null;
	/** 通知栏滚动文字 */
	public String ticker = null;
	/** 通知栏标题 */
	public String title = null;
	/** 通知栏文字 */
	public String message = null;
	/** 扩展消息 */
	public String extMsg = null;
	/** 是否为产品推荐消息 */
	public boolean isProdRecommend = false;
	/** 产品推荐的相关信息 */
	public String pushInfo = null;
	
	/**
	 * Used when the fields are filled one by one from intent extras.
	 */
	public PushMessage() {
		
	}
	
	/**
	 * 构造消息实体
	 * @param id 任务id
	 * @param logo 大图标（格式如：com.renrovel.sctest.R$drawable.icon）
	 * @param smallIcon 小图标（格式如：com.renrovel.sctest.R$drawable.icon）
	 * @param ticker 通知栏滚动文字
	 * @param title 通知栏标题
	 * @param msg 通知栏内容
	 * @param extMsg 扩展信息
	 * @param isProdRec 是否为产品推荐消息（"1"表示是）
	 * @param pushInfo 产品推荐的相关信息
	 */
	public PushMessage(Long id, String logo, String smallIcon, String ticker, String title, String msg, String extMsg, String isProdRec, String pushInfo) {
		this.id = id;
		this.largeicon = logo;
		this.smallicon = smallIcon;
		this.ticker = ticker;
		this.title = title;
		this.message = msg;
		this.extMsg = extMsg;
		this.pushInfo = pushInfo;
		// isProdRec must be non-null or this throws NullPointerException. Only "1" gives true; any
		// other value, such as "0" or "true", gives false.
		if (isProdRec.equals("1")) {
			this.isProdRecommend = true;
		} else {
			this.isProdRecommend = false;
		}
	}
	
	@Override
	public String toString() {
		// Each field is written as "name = value" followed by a newline, e.g. "id = 42\n". Null
		// fields print as "null".
		StringBuffer sb = new StringBuffer("");
		sb.append("id = " + this.id).append("\n");
		sb.append("ticker = " + this.ticker).append("\n");
		sb.append("title = " + this.title).append("\n");
		sb.append("message = " + this.message).append("\n");
		sb.append("extMsg = " + this.extMsg).append("\n");
		sb.append("largeicon = " + this.largeicon).append("\n");
		sb.append("smallicon = " + this.smallicon).append("\n");
		sb.append("isProdRecommend = " + this.isProdRecommend).append("\n");
		sb.append("pushInfo = " + this.pushInfo).append("\n");
		
		return sb.toString();
	}
	
	
}
