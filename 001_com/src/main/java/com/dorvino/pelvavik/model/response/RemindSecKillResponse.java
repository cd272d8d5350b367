package com.dorvino.pelvavik.model.response;

/**
 * This is a plain payload class and does not extend BaseResponse.
 */
public class RemindSecKillResponse {

    //1=已经取消 2=已经提醒成功3=列表为9 个时候的取消
    public int sub_status;


}
