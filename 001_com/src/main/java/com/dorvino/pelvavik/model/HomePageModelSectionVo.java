/*
 * Holds four title strings and two color strings, with no behaviour; callers set the fields
 * directly.
 */
package com.dorvino.pelvavik.model;

/**
 * 楼层描述
 */
public class HomePageModelSectionVo {


    public String l_title ;
    public String m_title ;
    public String r_title ;
    public String s_title ;
    public String s_color ;
    public String m_color ;

}
