package com.dorvino.pelvavik.comm.utils;

import com.prileza.entity.SHARE_MEDIA;

/**
 * Callbacks for one share attempt, each naming the target platform.
 */
public interface ExtraShareListener {
    /**
     * 开始分享
     *
     * @param platform 平台类型
     */
    void onStart(SHARE_MEDIA platform);

    /**
     * 分享成功
     *
     * @param platform 平台类型
     */
    void onResult(SHARE_MEDIA platform);

    /**
     * 分享失败
     *
     * @param platform 平台类型
     * @param t 错误原因
     */
    void onError(SHARE_MEDIA platform, Throwable t);

    /**
     * 分享取消
     *
     * @param platform 平台类型
     */
    void onCancel(SHARE_MEDIA platform);
}
