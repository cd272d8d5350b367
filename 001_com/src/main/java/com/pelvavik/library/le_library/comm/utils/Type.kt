/*
 * Declares three plain enum constants with no properties, so only their name and ordinal set them
 * apart.
 */
package com.pelvavik.library.le_library.comm.utils

enum class Type {
    //H5和图片
    WEB, IMAGE,

    MIN
}
