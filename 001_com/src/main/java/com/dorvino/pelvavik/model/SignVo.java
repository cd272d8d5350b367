package com.dorvino.pelvavik.model;

/**
 * [
 * {
 * "date": "03-30",
 * "status": 1, //签到状态，1表示已经签到，2表示补签，3 表示未签到
 * "multiple":1 //如果="0"则此项不显示
 * }
 */
public class SignVo {
    public String date;
    /**
     * A string, though the header lists numeric codes 1, 2 and 3.
     */
    public String status;
    public int multiple;

}
