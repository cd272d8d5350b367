package com.dorvino.pelvavik.model;

/**
 * @description 导航样式
 */

public class NavigationStyleVo {

    public String background;//底部导航背景url
    public String navigation_color;
    /**
     * Colors are hex strings such as #FFA761.
     */
    public String navigation_color_select;//底部导航文字和图片颜色 默认值 直接用16进制色值 例如#FFA761
    public String category_background_color;//顶部分类标签背景色值 默认值 直接用16进制色值 例如#FFA761
    public String category_background;//顶部分类标签背景图片
    public String content_background_color;//内容区背景色值 默认值 直接用16进制色值 例如#FFA761
    public String content_background;//内容区背景url
    /**
     * 0 centers the items and 1 aligns them left; 0 is the default.
     */
    public int display_style = 0;// 0 居中 1 居左
}
