package com.dorvino.pelvavik.model;

/**
 * module for share model recevice from web and h5
 */
public class ShareModelVo {
    /**
     * Share data that comes from web and H5 pages.
     */
    public String share_title;
    public String share_content;
    public String share_url;
    public String share_pic;
    public String share_mini_path;
    public String sharePromptMsg;// 弹框上提示的内容信息
}
