/*
 * Baby info block with text fields, a link and an array of ImageTextVo messages.
 */
package com.pelvavik.library.le_library.model;

public class HomePageModelBabyInfoVo {
    public String link;
    public String baby_img;
    public String baby_sex;
    public String baby_age;
    public String baby_content;
    public String baby_name;

    public ImageTextVo[] baby_msgs;


}
