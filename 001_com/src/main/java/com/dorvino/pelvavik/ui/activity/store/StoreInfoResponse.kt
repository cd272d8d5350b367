/*
 * Holds the details of one store as a single record; every field is nullable, and only
 * shop_promotion_list and flash_support are var, so those two can be reassigned after
 * construction.
 */
package com.dorvino.pelvavik.ui.activity.store

import com.pelvavik.library.le_library.model.ImageTextVo

data class StoreInfoResponse(
        val shop_id:Int?,
        val shop_name:String?,
        val address:String?,
        val phone:String?,
        val xcoordinate:String?,
        val ycoordinate:String?,
        val url:String?,
        val distance:String?,
        val distance_str:String?,
        val store_self_mention:Int?,
        val store_self_mention_desc:String?,
        val one_hour_arrive:Int?,
        val one_hour_arrive_desc:String?,
        val delivery_tips:String?,
        val receive_address:String?,
        val unlogin_id:Int?,
        var shop_promotion_list: StorePromotionListVo?,
        var flash_support:Int?,
        val support_express:Int?,
        val title_navigation_list:List<ImageTextVo>?,
        val activity_image_url:String?,
        val act_code_app_res_vo:ActionCodeVo?
)
