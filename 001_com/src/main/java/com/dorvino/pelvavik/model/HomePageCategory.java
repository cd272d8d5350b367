package com.dorvino.pelvavik.model;

import java.util.List;

/**
 * @description 首页顶部分类标签数据
 */

public class HomePageCategory {

    /**
     * Possible values of show_type.
     */
    public static final int TYPE_TEXT = 1 ;
    public static final int TYPE_IMAGE = 2;

    /**选项状态（默认值）是否选中*/
    public boolean native_checked;

    /**标签 1自定义 2分段可控*/
    public String type;

    /**展示名称*/
    public String show_name;

    /**
     * Image used when the tab is checked; the next field is used when it is not.
     */
    public String show_image_checked;

    public String show_image_unchecked;

    /**标签类型 1文本 2图片*/
    public int show_type;


    /**所属频道标题*/
    public String channel_name;


    /**跳转url */
    public String content_url;


    /**类目id*/
    public String category_id;

    /**页面内容类型 1翻页 2分栏*/
    public int page_content;

    /**
     * isChecked sits beside the server field native_checked.
     */
    public boolean isChecked;

    public List<String> content;

}
