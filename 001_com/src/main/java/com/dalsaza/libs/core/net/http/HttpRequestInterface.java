package com.dalsaza.libs.core.net.http;

/**
 * businessCode identifies the request and is echoed back in every RequestListener callback.
 */
public interface HttpRequestInterface {
    /**
     * 简单post请求
     *
     * @param businessCode
     * @param params
     * @param bodyType
     * @param requestListener
     */
    void post(String businessCode,
              Object params, Class<?> bodyType,
              RequestListener requestListener);

    /**
     * 不必传泛型，但是需要手动解析
     *
     * @param businessCode
     * @param params
     * @param bodyType
     * @param requestListener
     */
    void doPost(String businessCode,
                Object params, Class<?> bodyType,
                RequestListener requestListener);
}
