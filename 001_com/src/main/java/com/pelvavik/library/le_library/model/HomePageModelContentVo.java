/*
 * Parts of one home page section: banner and image lists, a message module, baby info, nearby
 * shops, a product list and spacing info. Any part absent from the data stays null.
 */
package com.pelvavik.library.le_library.model;

import java.util.List;

/**
 * 首页部分内容分类
 */
public class HomePageModelContentVo {

    public List<ImageTextVo> banner_content_list;
    public HomeTipModuleVo message_content_vo;   //头条、跑马灯、信息提示
    public List<ImageTextVo> img_content_list;
    public HomePageModelBabyInfoVo baby_info;
    public HomePageModelShopVo shop_near_by_vo;
    public List<HomePageModelProductVo> product_content_list;
    public SpaceModuleVo spacing_info;
}
