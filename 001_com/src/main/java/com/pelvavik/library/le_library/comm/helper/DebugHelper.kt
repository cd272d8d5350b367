/*
 * Keeps one shared instance that stores a build-mode string and a test-in on/off flag in
 * preferences, reports whether the app is a debug build, and runs a callback after a burst of
 * taps. The tap timestamps live in the instance, so every caller adds to the same tap history.
 */
package com.pelvavik.library.le_library.comm.helper

import android.content.Context
import android.os.SystemClock
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.SPUtils
import com.dalsaza.libs.core.dao.SharedPreferencesProvider

class DebugHelper private constructor() {

    private object Holder {
        val instance = DebugHelper()
    }

    companion object {
        val instance: DebugHelper
            get() = Holder.instance
        private const val testInSwitcher = "testInSwitcher"
    }

    private val counts = 8
    private val duration = 1500L
    private var hits = LongArray(counts)

    var buildModel: String?
        get() = SPUtils.getInstance().getString("BUILD_MODE")
        set(buildMode) {
            SPUtils.getInstance().put("BUILD_MODE", buildMode)
        }

    fun isOpenTestIn(context: Context): Boolean {
        val cache = SharedPreferencesProvider().getProvider(context).getCache(testInSwitcher)
        // The flag is written as 1 or 0, so a missing, empty or "0" value reads as off.
        return !(cache == null || cache.isEmpty() || cache == "0")
    }

    fun setOpenTestIn(context: Context, open: Boolean) {
        SharedPreferencesProvider().getProvider(context).putCache(testInSwitcher, if (open) 1 else 0)
    }

    val isDeveloper: Boolean
        get() = AppUtils.isAppDebug()

    /**
     * Drops the oldest of eight timestamps and appends the current time, so it fires once eight
     * taps fall within 1500 ms, for example taps at 0, 200, …, 1400 ms.
     */
    fun tryOpen(callback: () -> Unit) {
        //复制数组操作
        System.arraycopy(hits, 1, hits, 0, hits.size - 1)
        //更新最新的数值
        hits[hits.size - 1] = SystemClock.uptimeMillis()
        //判断条件，更新数组后，如果最早一次点击仍在设定的时间之内，则重置数组并回调
        if (SystemClock.uptimeMillis() - hits[0] <= duration) {
            // Clearing the history means the next trigger needs eight new taps, not just one more.
            hits = LongArray(counts)
            callback.invoke()
        }
    }

}
