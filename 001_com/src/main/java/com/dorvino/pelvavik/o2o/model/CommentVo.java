/*
 * Plain field holder for one comment: author name and portrait, time, score, price text, body,
 * like counts and flags, and attached images.
 */
package com.dorvino.pelvavik.o2o.model;

import com.pelvavik.library.le_library.model.ImageVo;

import java.util.List;

/**
 * 评价
 */
public class CommentVo {
    public int comment_id;

    public boolean is_better;
    public boolean has_better;

    public boolean is_consumer; // 是否是客源

    public String better_num_format; // 赞数量
    public String head_portrait;

    public String user_name;

    public String add_time;

    public int point;
    public String price_format;
    public String content;

    public int praise_num;
    public List<ImageVo> images;

}
