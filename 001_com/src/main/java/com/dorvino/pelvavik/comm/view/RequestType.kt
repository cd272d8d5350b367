/*
 * Enumerates the two request kinds named in the comments below.
 */
package com.dorvino.pelvavik.comm.view

enum class RequestType {
    /**搜索列表  */
    TYPE_SEARCH_LIST,
    /** 搜索条件排序  */
    TYPE_SORT
}
