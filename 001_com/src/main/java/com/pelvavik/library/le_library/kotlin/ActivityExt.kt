/*
 * Typed wrapper over findViewById; the caller chooses the view type T.
 */
package com.pelvavik.library.le_library.kotlin

import android.app.Activity
import android.view.View

/**
 * Activity扩展函数
 */
fun <T : View> Activity.findViewByIdExt(viewId: Int): T {
    return findViewById<T>(viewId)
}
