/*
 * Top-level functions for a record action and a request; calling either has no effect.
 */
package com.pelvavik.library.le_library.comm.grand.utils

import android.content.Context

fun requestRecordAction(
    context: Context,
    dimensional: String,
    sku: String,
) {
}


private fun request(
    context: Context?,
    url: String?,
    request: Any
) {
}
