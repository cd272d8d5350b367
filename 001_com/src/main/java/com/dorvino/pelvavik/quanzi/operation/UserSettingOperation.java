/*
 * Two static calls post to user endpoints under LeConstant.API.URL_BASE, each through its own new
 * LeHttpHelper. Replies are typed as UserSettingResponse and go to the caller's RequestListener.
 * The calls share no state and need no order.
 */
package com.dorvino.pelvavik.quanzi.operation;

import android.content.Context;

import com.dorvino.pelvavik.quanzi.model.request.UserSettingRequest;
import com.dorvino.pelvavik.quanzi.model.response.UserSettingResponse;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.LeConstant;

public class UserSettingOperation {

    public static void getUserExtendInfo(Context context, RequestListener requestListener){
        LeHttpHelper httpHelper = new LeHttpHelper(context);
        // Posts with a null body, since the endpoint path alone names the request.
        httpHelper.post(LeConstant.API.URL_BASE + "user/getUserExtendInfo/", null, UserSettingResponse.class, requestListener);
    }
    /**
     * 修改头像或者昵称
     */
    public static void setUserIconOrNickName(Context context,String img_name,String nick_name,RequestListener requestListener){

        LeHttpHelper httpHelper = new LeHttpHelper(context);
        
        // Both values are copied into the request as passed, with no check for null or empty.
        UserSettingRequest userSettingRequest = new UserSettingRequest();
        userSettingRequest.img_name = img_name;
        userSettingRequest.nick_name = nick_name;
        httpHelper.post(LeConstant.API.URL_BASE + "user/updateUserShowInfo/", userSettingRequest, UserSettingResponse.class, requestListener);
    }
}
