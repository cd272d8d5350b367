/*
 * Header data for a lightning home page: an address name, a description, a list of tips and bubble
 * text. shop_id is a String here, unlike the int shop_id in order shop entries.
 */
package com.pelvavik.library.le_library.model.response;

import java.util.List;

public class LightingHomePageResponse {

    public String address_name;
    public String lightning_desc;
    public List<String> lightning_tips;
    public String bubble_info;
    public String shop_id;
}
