/*
 * Holds a recommender's icon, nick name, count, staff ID and remark for one sku, plus a label
 * list.
 */
package com.dorvino.pelvavik.model;

import java.util.List;

public class RecommendInfoVo {
    public String user_icon;
    public String sku;
    public String nick_name;
    public String count;
    public String staff_id;
    public String remark;
    public List<String> label_list;
}
