/*
 * Pairs a feedback reason with a mutable checked flag, which starts unchecked.
 */
package com.dorvino.pelvavik.model

data class FeedbackItemVo(var checked: Boolean = false, val reason: FeedbackVo)
