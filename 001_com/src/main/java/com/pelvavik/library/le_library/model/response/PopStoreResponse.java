/*
 * Holds store page data: store detail, share info, and background, icon and main image strings.
 * The main image's width and height arrive as strings and must be parsed before they can size a
 * layout.
 */
package com.pelvavik.library.le_library.model.response;

import com.pelvavik.library.le_library.model.PopStoreInfoVo;
import com.pelvavik.library.le_library.model.ShareVo;

public class PopStoreResponse {
    public PopStoreInfoVo pop_store_detail_vo;
    public ShareVo share_info_vo;
    public String background_image;
    public String icon_image;
    public String main_image;
    public String main_image_width;
    public String main_image_height;
}
