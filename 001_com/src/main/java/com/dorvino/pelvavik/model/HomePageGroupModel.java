package com.dorvino.pelvavik.model;

/**
 * One home page module; native_same_model_count is a sibling count used to work out a width share,
 * e.g. 4 modules give 25% each.
 */
public class HomePageGroupModel {


    public String  main_title;/*	主标题 */
    public String  main_title_color;/*	主标题 颜色 */

    public String  vice_title;/*	副标题 */
    public String  vice_title_color;/*	副标题 颜色 */

    public String  background_color;/*	背景 颜色 */
    public String  module_bgimg;/*  模块背景*/

    public String  content_type;/*	内容类型 */

    public String  native_category_title;/*	分类標題 */

    /**
     * May hold image, product or baby-info content, chosen by content_type.
     */
    public HomePageModelContentVo content_obj;

    public int native_same_model_count;/*  同一个模块个数，用于计算百分比*/

    public String link;/*	跳转 */


}
