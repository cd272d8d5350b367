/*
 * Holds a share link with its commission details; staff_id is the only field that can be
 * reassigned.
 */
package com.dorvino.pelvavik.model

data class DistributionShareVo(val share_url: String?,
                               val end_date:String?,
                               val commission_money:String?,
                               val commission_rate:String?,
                               var staff_id: Int?,
                               @JvmField val title: String? = null, // 分享弹层标题
                               @JvmField val content: String? = null) // 分享说明(html)
