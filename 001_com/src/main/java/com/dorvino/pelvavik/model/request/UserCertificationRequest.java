/*
 * Carries real-name verification data: user and record ids, name, phone, ID number, status,
 * default flag and image URLs for both card sides.
 */
package com.dorvino.pelvavik.model.request;

/**
 * 实名认证请求
 */

public class UserCertificationRequest {

    public Integer user_id;
    public Integer real_name_id;
    public String name;
    public String phone;
    public String idcard;
    public Integer status;
    public Integer is_default;
    public String  idcard_positive_image;//		身份证正面图片URL	String
    public String  idcard_back_image;//		身份证反面图片URL

}
