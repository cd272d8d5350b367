package com.dorvino.pelvavik.model;

import java.io.Serializable;

/**
 * 使用场景详情 model
 */

public class SceneDetailModel implements Serializable {
    //  场景ID
    public int id;
    //  场景类型： 0为产品 1为品牌
    public int scene_type;
    //  场景主图的链接
    public String scene_main_image;
    //  页眉图片的链接
    public String scene_header_image;
    //  场景主图的宽度
    public int main_image_width;
    //  场景主图的高度
    public int main_image_height;
    //  页眉图片的宽度
    public String header_image_width;
    //  页眉图片的高度
    public String header_image_height;
    //  标题
    public String title;
    //  内容
    public String content;
    //  场景的顺序（从小到大排序）
    public int sort_num;
    //  状态（1 启用，0 禁用）
    public int status;
    //  场景的样式（1、带页眉（两张图片），2、不带页眉（一张图片）
    public int scene_style;
}
