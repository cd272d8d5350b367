package com.pelvavik.library.le_library.model

import java.io.Serializable

/**
 * One step of an after-sale progress bar: its text and state (0 = not reached).
 */
data class ReturnProgressVo(val describe: String?, val state: Int) : Serializable
