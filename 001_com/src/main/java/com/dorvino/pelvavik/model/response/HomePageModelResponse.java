/*
 * Plain holder of lists and section objects; two of its fields accept alternate JSON keys through
 * Gson.
 */
package com.dorvino.pelvavik.model.response;

import com.dorvino.pelvavik.model.HomePageCategory;
import com.dorvino.pelvavik.model.NavigationStyleVo;
import com.dorvino.pelvavik.model.SuspensionVo;
import com.google.gson.annotations.SerializedName;
import com.pelvavik.library.le_library.model.BroadCast;
import com.pelvavik.library.le_library.model.HomePageGroupModel;
import com.pelvavik.library.le_library.model.response.SignBannerResponse;

import java.util.List;


public class HomePageModelResponse {

    public List<HomePageCategory> category_list;
    /**
     * Gson fills this from either module_list or topic_modular_infos, and always writes it back as
     * module_list.
     */
    @SerializedName(value = "module_list", alternate = "topic_modular_infos")
    public List<HomePageGroupModel> module_list;
    public SignBannerResponse banner_ad_res;
    public NavigationStyleVo navigation;
    public int    native_position;
    public SuspensionVo suspension_rectangle;
    /**
     * Reads from suspension or suspension_circle; suspension_rectangle is a separate field, not an
     * alternate.
     */
    @SerializedName(value = "suspension", alternate = "suspension_circle")
    public SuspensionVo suspension;
    public List<BroadCast> lightning_boardcast;

}
