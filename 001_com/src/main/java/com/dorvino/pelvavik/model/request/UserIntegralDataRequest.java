package com.dorvino.pelvavik.model.request;

/**
 * 积分接口
 */

public  class UserIntegralDataRequest {
    /**
     * 1 means check-in and 2 means shared orders.
     */
    public int business_type;//    int 	0  业务类型 1= 签到   2=晒单
    public  int page_index;//	    是	Int	   页数
    public  int page_size;//	    是	Int	   页面大小
}
