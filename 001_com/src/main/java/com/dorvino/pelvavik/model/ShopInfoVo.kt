/*
 * Mutable shop entry; isCheck starts false, and the other fields stay null until assigned.
 */
package com.dorvino.pelvavik.model

class ShopInfoVo {
    var shop_id:Int? = null
    var shop_name:String? = null
    var shop_address:String? = null
    var isCheck:Boolean=false
    var shop_mobile:String? = null
    var work_time:String? = null
    var distance:Float? = null
    var distance_str:String? = null
}
