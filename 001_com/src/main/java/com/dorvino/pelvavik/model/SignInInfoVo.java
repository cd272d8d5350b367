/*
 * Sign-in page data: assist_status is an Integer so it may be null, balance stays a string, and
 * the three lists hold AssistModel entries, SignVo entries and plain share texts.
 */
package com.dorvino.pelvavik.model;

import java.util.List;

/**
 * 签到信息
 *
 {
 "assist_status":1,//是否显示助力模块
 "balance":"1980",//当前积分
 "assist_des":"助力入口文字",//“累计去掉的零钱(元)”前面的文案
 "assist_list_des":"累计获得零钱(元)",
 "assist_list":[],//解析object_vo对象数组列表
 "sign_list":[],//解析object_vo对象列表
 share_des_list:[幸福就是收获，生命的意义在于折腾]
 }
 */

public class SignInInfoVo {
    public Integer assist_status;
    public String balance;
    public String assist_des;
    public String assist_list_des;
    public List<AssistModel> assist_list;
    public List<SignVo> sign_list;
    public List<String> share_des_list;
}
