/*
 * Response whose body, a non-static ShakeLottery, holds an int ret state and a content prompt
 * string.
 */
package com.dorvino.pelvavik.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;

/**
 *
 * 描述:摇一摇抽奖返回的信息
 *
 */


public class ShakeGetLotteryResponse extends BaseResponse {

    public class ShakeLottery{
        public int ret;        //0 不开启 1 开启 2 隐藏
        public String  content;       // 提示语
    }

    public ShakeLottery body;
}
