/*
 * Plain field holder for a baby info block, with its messages kept as an ImageTextVo array.
 */
package com.dorvino.pelvavik.model;

public class HomePageModelBabyInfoVo {

    public String baby_age ;
    public String baby_name ;
    public String baby_sex ;
    public String baby_content ;
    public ImageTextVo[] baby_msgs ;
    public String baby_img ;

    public String link ;
}
