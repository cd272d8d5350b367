package com.dorvino.pelvavik.ui.activity.calendar

import android.content.Context
import com.dorvino.pelvavik.comm.provider.ProductRecommendProvider
import com.dorvino.pelvavik.ui.adapter.ProductRecommendAdapter

/**
 * 签到页的猜你喜欢（每行两个商品），按签到场景上报。
 */
class RecommendAdapter(context: Context) : ProductRecommendAdapter(context) {

    override fun getSceneFrom(): String = ProductRecommendProvider.TYPE_SINE
}
