/*
 * Extends SignInInfoVo with the result of a sign-in: reward codes, image content, the upper-level
 * user's id and award, a balance, a point multiplier and coupons. Five int constants name reward
 * codes 0 to 4, and the class itself never reads them.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.SignInInfoVo;
import com.pelvavik.library.le_library.model.Coupon;

import java.util.List;

public class SignInSuccessResponse extends SignInInfoVo {

    //0：什么都没有获得
    //1：首次签到获取积分奖励
    //2：完成某个动作后的红包选择
    //3：除最后一天外的两天给免邮券/最后一天送优惠券
    //4：状态码1得积分翻倍奖项
    public static final int NATIVE_TYPE_NONE_AWARD = 0;
    public static final int NATIVE_TYPE_SIGN_IN_FIRST = 1;
    public static final int NATIVE_TYPE_CHOSE_COUPON = 2;
    public static final int NATIVE_TYPE_FREE_EXPRESS_COUPON = 3;
    public static final int NATIVE_TYPE_AWARD_DOUBLE = 4;

    //图片的url
    public String content;
    //其他情况不存在（不能选择直接打开，两个都是必须需要打开的情况）状态码 0 代表什么都没有得到的情况
    public int sign_reward;

    //1：首次签到获取积分奖励
    //2：完成某个动作后的红包选择
    //3：除最后一天外的两天给免邮券/最后一天送优惠券
    //4：积分翻倍状态
    public int first_sign_type;

    //上一级用户的id
    public String up_user_id;

    //上级用户随机获取的奖励
    public String up_user_award;

    //显示的余额数
    public String sign_balance;
    //签到积分奖励翻倍
    public int multiple;
    //奖励信息
    public Coupon coupon_info;
    /**
     * coupon_list holds several Coupon objects, while coupon_info holds a single one.
     */
    public List<Coupon> coupon_list;
}
