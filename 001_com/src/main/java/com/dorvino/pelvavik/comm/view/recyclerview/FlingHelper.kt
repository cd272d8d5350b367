package com.dorvino.pelvavik.comm.view.recyclerview

import android.content.Context
import android.hardware.SensorManager
import android.view.ViewConfiguration
import kotlin.math.exp
import kotlin.math.ln

/**
 * 惯性滑动换算（与系统 OverScroller 同一套样条减速模型）：速度可滑行的距离，以及滑行一段距离所需的速度。
 * 嵌套列表用它把父 / 子列表没滑完的距离换成速度交给另一个列表。
 */
class FlingHelper(context: Context) {
    private val physicalCoeff = SensorManager.GRAVITY_EARTH * 39.37 * context.resources.displayMetrics.density * 160.0 * 0.84
    private val friction = ViewConfiguration.getScrollFriction().toDouble()

    private fun splineDeceleration(velocity: Int): Double = ln(INFLEXION * Math.abs(velocity) / (friction * physicalCoeff))

    /** 以 velocity（像素/秒）开始的惯性滑动能滑行的距离（像素） */
    fun getSplineFlingDistance(velocity: Int): Double {
        if (velocity == 0) return 0.0
        return friction * physicalCoeff * exp(DECELERATION_RATE / (DECELERATION_RATE - 1.0) * splineDeceleration(velocity))
    }

    /** 滑行 distance（像素）所需的初速度（像素/秒） */
    fun getVelocityByDistance(distance: Double): Int {
        if (distance <= 0) return 0
        val l = ln(distance / (friction * physicalCoeff)) * (DECELERATION_RATE - 1.0) / DECELERATION_RATE
        return Math.abs(exp(l) * friction * physicalCoeff / INFLEXION).toInt()
    }

    companion object {
        private const val INFLEXION = 0.35
        private val DECELERATION_RATE = ln(0.78) / ln(0.9)
    }
}
