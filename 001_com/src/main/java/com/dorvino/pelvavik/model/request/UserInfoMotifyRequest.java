package com.dorvino.pelvavik.model.request;

public class UserInfoMotifyRequest {

    /**
     * Both fields are marked as required.
     */
    public String email ;//	邮箱地址	Yes	String
    public String nickname;//	昵称	    Yes S	String

}
