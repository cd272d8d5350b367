package com.dorvino.pelvavik.model.request;

/**
 * Both fields are sent as given; the user agent string is passed through without parsing here.
 */
public class AdUserChannelSrcRequest {


    /**
     * src : hd_hc_0629_baidu
     * user_agent : MicroMessenger/6.2.3 (iPhone; iOS 9.3.2; Scale/3.00
     */

    public String src;
    public String user_agent;
}
