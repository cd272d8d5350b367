/*
 * Holds one shop's booking data: is_booking, the booking id, title and description, plus mobile,
 * code and booking_time, which are var and can be set after construction.
 */
package com.dorvino.pelvavik.o2o.model

data class MerchantBookingVo(

        /**
         * 该店铺是否支持预定 0为不支持，非0为支持
         */
        val is_booking: Int,

        val booking_id: Int?,


        val booking_title: String,

        /***
         * 预定手机号
         */
        var mobile: String,

        /**
         * 预订的描述
         */
        val booking_desc: String,

        /**
         * 预定码 后台用
         */
        var code: String?,

        /**
         * 预定时间 显示用
         */
        var booking_time: String?


)
