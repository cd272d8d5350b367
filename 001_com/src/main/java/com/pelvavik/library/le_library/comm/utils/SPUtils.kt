/*
 * Adds generic SPUtils extensions that store any value as a Gson JSON string and rebuild it from
 * the class passed in.
 */
package com.pelvavik.library.le_library.comm.utils

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils

inline fun <reified T> SPUtils.put(key: String, value: T) = put(key, GsonUtils.toJson(value))


inline fun <reified T> SPUtils.get(key: String, Clazz: Class<T>): T? {
    // A missing or empty entry and a failed parse both give null, so callers can't tell them
    // apart.
    if (getString(key).isNullOrEmpty()) return null
    return try {
        GsonUtils.fromJson<T>(getString(key), Clazz)
    } catch (e: Exception) {
        null
    }
}
