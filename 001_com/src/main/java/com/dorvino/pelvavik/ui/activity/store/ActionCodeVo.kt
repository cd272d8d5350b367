package com.dorvino.pelvavik.ui.activity.store

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Parcelable so it can be passed in an Intent or Bundle; nearly every field is nullable.
 */
@Parcelize
data class ActionCodeVo (
    val mostly_title : String?,	//员工标题
    val shop_id : Int?,  //	门店 Id
    val become_friend_type : Int?,//	添加好友类型
    val config_id : String?,	//配置id
    var code_type: Int?, //二维码类型
    var code_style: Int?, //二维码样式
    val code_address : String?,	//微信二维码地址
    val code_title : String?,	//二维码标题
    val code_guide : String?,	//二维码引导文案
    var label : String?,	//标签
    val frame_flag : Int,	//微信框架标记

    val staff_id: String?,              // 员工 id
    var button_name: String?,           // 按钮文案
): Parcelable
