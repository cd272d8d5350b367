package com.dorvino.pelvavik.model.request;

public class OrderEvaluateSubmitRequest {


    /**
     * order_id : 0
     * prod_id : 0
     * qual_rating : 2
     * title : 测试用户
     * rev_text: asasfs
     * advantage: asg
     * shortcoming: asgg
     */

    public int order_id;
    public int prod_id;
    public String qual_rating;
    public String title;
    public String rev_text;
    public String advantage; // 优点
    public String shortcoming; // 缺点
}
