/*
 * Kinds of media the selector can accept.
 */
package com.dorvino.pelvavik.comm.view.mediaselector

enum class SelectorType {
    IMAGE,
    VIDEO,
    ALL
}
