/*
 * Holds a praise state as an int isPraise and a praise count as a String praise_num. An unset
 * isPraise reads as 0 and an unset praise_num as null.
 */
package com.dorvino.pelvavik.quanzi.model.response;

import com.pelvavik.library.le_library.model.BaseResponse;

public class FabulousResponse extends BaseResponse {
    private int isPraise;
    private String praise_num;

    public int getIsPraise() {
        return isPraise;
    }

    public String getPraise_num() {
        return praise_num;
    }

    public void setIsPraise(int isPraise) {
        this.isPraise = isPraise;
    }

    public void setPraise_num(String praise_num) {
        this.praise_num = praise_num;
    }
}
