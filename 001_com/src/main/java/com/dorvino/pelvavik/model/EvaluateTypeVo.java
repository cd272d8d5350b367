package com.dorvino.pelvavik.model;

/**
 * 评价处类
 */

public class EvaluateTypeVo {
//    "level_name": "精彩晒图",//评论等级名称
//            "level_num": "2",//曝光数量
//            "level_id": "2"//评论等级编号（1不满意、2一般、3满意、4精彩晒图

    public String level_id;
    public String level_name;
    public String level_num;
}
