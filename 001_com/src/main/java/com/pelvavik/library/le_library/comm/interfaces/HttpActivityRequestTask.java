package com.pelvavik.library.le_library.comm.interfaces;

import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.model.BaseRequest;

/**
 * 功能描述：发送请求的准则，以后使用统一的方式处理，方便归类处理
 */
public interface HttpActivityRequestTask {

    /**
     * 添加请求信息到队列中
     */
    void putRequest(String requestUrl, BaseRequest requestObj, Class<?> responseObj);

    /**
     * 发送请求
     */
    void request();

    /**
     * 设置一些网络请求公共的属性
     */
    RequestOptions setRequestOptions(RequestOptions options);

    /**
     * 设置任务执行的方式
     */
    void setTaskMode(int mode);

}
