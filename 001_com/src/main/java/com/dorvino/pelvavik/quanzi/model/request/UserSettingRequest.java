/*
 * Request body carrying an uploaded image's file name and a nickname.
 */
package com.dorvino.pelvavik.quanzi.model.request;

public class UserSettingRequest {
    //上传文件后的文件名称
    public String img_name;
    public String nick_name;
}
