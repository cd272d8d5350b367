/*
 * AppTrackHelper.baseCountView checks isCountView, then reports a non-empty setPageTopic value.
 */
package com.renrovel.apptrack;

/**
 * APP跟踪接口
 *
 */
public interface AppTrackInterface {

	public boolean isCountView();

	public String setPageTopic();
}
