/*
 * functional_list maps String keys to UserCenterBoxVo lists and starts as an empty HashMap rather
 * than null.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.UserCenterBoxVo;

import java.util.HashMap;
import java.util.List;

public class UserCenterBoxResponse {
    public HashMap<String,List<UserCenterBoxVo>> functional_list = new HashMap<String,List<UserCenterBoxVo>>();
}
