/*
 * Parses numeric strings without throwing. Each one-argument converter delegates to the
 * two-argument form with zero as the default, and that form returns the default for null, empty or
 * unparseable input.
 */
package com.pelvavik.library.le_library.comm.utils

import kotlin.jvm.JvmStatic

object NumberUtil {
    @JvmStatic
    fun isValidLong(str: String): Boolean {
        var isPriceFormat = true
        try {
            // Only a complete, untrimmed integer within the Long range passes; " 12" or "1.0"
            // gives false.
            str.toLong()
        } catch (e: NumberFormatException) {
            isPriceFormat = false
        }
        return isPriceFormat
    }


    @JvmStatic
    fun str2Double(str: String?): Double = str2Double(str, 0.0)

    @JvmStatic
    fun str2Float(str: String?): Float = str2Float(str, 0f)

    @JvmStatic
    fun str2Int(str: String?): Int = str2Int(str, 0)

    @JvmStatic
    fun str2IntOrNull(str: String?): Int? {
        return if (str.isNullOrEmpty()) null else try {
            // Unlike str2Int, failure gives null rather than a default; "12.5" and "3000000000"
            // both yield null.
            Integer.parseInt(str)
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun str2Long(str: String?): Long = str2Long(str, 0)

    @JvmStatic
    fun str2Double(str: String?, default: Double): Double {
        var ret = default
        if (!str.isNullOrEmpty()) {
            try {
                ret = str.toDouble()
            } catch (e: Exception) {
            }
        }

        return ret
    }

    @JvmStatic
    fun str2Float(str: String?, default: Float): Float {
        var ret = default
        if (!str.isNullOrEmpty()) {
            try {
                ret = str.toFloat()
            } catch (e: Exception) {
            }
        }

        return ret
    }

    @JvmStatic
    fun str2Int(str: String?, default: Int): Int {
        var ret = default
        if (!str.isNullOrEmpty()) {
            try {
                // A value outside the Int range throws and keeps the default:
                // str2Int("3000000000", 7) returns 7.
                ret = str.toInt()
            } catch (e: Exception) {
            }
        }

        return ret
    }

    @JvmStatic
    fun str2Long(str: String?, default: Long): Long {
        var ret = default
        if (!str.isNullOrEmpty()) {
            try {
                ret = str.toLong()
            } catch (e: Exception) {
            }
        }

        return ret
    }
}
