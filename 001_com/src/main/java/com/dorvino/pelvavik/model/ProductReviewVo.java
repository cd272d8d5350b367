/*
 * Holds one review or shared-experience entry: review texts, images, sku attributes, author
 * details, score and a video link. It implements MultiItemEntity from
 * BaseRecyclerViewAdapterHelper, so a multi-type adapter can choose the row layout for each entry.
 * getItemType returns moduleType directly, so the view type is set only by that field.
 */
package com.dorvino.pelvavik.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class ProductReviewVo implements MultiItemEntity {
    public int moduleType;// 0.评论列表模块 1.心得分享
    public int review_id;
    public String rev_text_good;
    public String advantage;
    public String shortcoming;
    public List<String> imgs;
    public String review_desc;
    public String return_desc;
    public String return_desc_time;
    public String sku_attribute_str;
    public String color;
    public String size;
    public int member_id;
    public String review_date_time;
    public String score;
    public String sku;
    public List<Integer> user_tags;
    public int user_type;
    public String member_name;
    public String title;
    public String video_url;
    public String header_imge_url;
    public String prod_id;
    public int add_comment_time;
    /**
     * A moduleType value that has no layout registered in the adapter has no matching row layout.
     */
    @Override
    public int getItemType() {
        return moduleType;
    }
}
