/*
 * Extends SignInInfoVo with sign-in page data: the push and coupon status codes, share text and
 * share_info, a SignBroadCastVo broadcast list, the rule URL and a Coupon in sign_coupon. It
 * inherits from SignInInfoVo rather than BaseResponse.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.SignBroadCastVo;
import com.dorvino.pelvavik.model.SignInInfoVo;
import com.pelvavik.library.le_library.model.Coupon;
import com.pelvavik.library.le_library.model.WebViewShareVo;

import java.util.List;

public class SignInGetInfoResponse extends SignInInfoVo {

    //分享得礼周期状态
    //1-启动打开签到周期、2-关闭签到周期
    public int sign_push_status;

    //领券状态
    //0：不可领取、1：可领取、2：已经领取
    public int sign_status;

    //分享文字
    public String share_msg;

    //广播列表
    public List<SignBroadCastVo> broadcast_list;

    //签到规则url
    public String sign_rule_url;
    //分享信息（目前只用title、img、url）
    public WebViewShareVo share_info;

    //领取的优惠券
    public Coupon sign_coupon;
}
