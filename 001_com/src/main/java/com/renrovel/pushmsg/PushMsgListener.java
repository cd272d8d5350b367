package com.renrovel.pushmsg;

/**
 * 消息推送监听接口
 */
public interface PushMsgListener {
	/**
	 * 处理收到的消息
	 * @param pushMessage 消息实体
	 */
	void processPushedMessage(PushMessage pushMessage);
}
