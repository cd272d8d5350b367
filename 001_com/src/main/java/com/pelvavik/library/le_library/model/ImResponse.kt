/*
 * Immutable response holding a single count, read from im_count.
 */
package com.pelvavik.library.le_library.model

data class ImResponse(
        val im_count: Int
)
