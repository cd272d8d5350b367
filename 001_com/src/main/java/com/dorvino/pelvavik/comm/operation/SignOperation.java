/*
 * Builds the SMS validation-code URL from the mobile and transtype parameters plus a lowercase MD5
 * sign, computed over those parameters with a fixed key suffix that is not itself sent.
 */
package com.dorvino.pelvavik.comm.operation;

import com.dalsaza.libs.core.comm.utils.MD5;
import com.pelvavik.library.le_library.config.UrlProvider;

import java.util.Locale;

/**
 * 验签接口
 */

public class SignOperation {


    public static String getSmsUrl(String mobile, String transtype){
        String transUrl = UrlProvider.getB2cUrl("user/putValidateCode");
        String signParam = "mobile="+mobile+"&transtype="+transtype;

        String sign = MD5.MD5Encode(signParam + "&key=SIGN_KEY_PLACEHOLDER").toLowerCase(Locale.CHINA);

        return transUrl+ signParam + "&sign=" + sign;
    }

}
