/*
 * Response body holding the user's nickname and head image value.
 */
package com.dorvino.pelvavik.quanzi.model.response;

public class UserSettingResponse {
    public String nick_name;
    public String head_img;
}
