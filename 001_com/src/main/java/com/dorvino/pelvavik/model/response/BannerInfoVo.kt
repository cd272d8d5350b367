package com.dorvino.pelvavik.model.response

/**
 * 教育类首页banner
 */
data class BannerInfoVo(
     var id:Int?,

     var activity_name:String?,

     var activity_type:Int?,

     var start_time:Long?,

     var end_time:Long?,

     var page_position:String?,

     var image:String?,

     var url: String?,

     var image_height:Int?,

     var image_width:Int
)
