/*
 * Callback reporting a change in whether content is visible to the user.
 */
package com.dorvino.pelvavik.comm.view.recyclerview

interface OnUserVisibleChange {
    fun onUserVisibleChange(isVisibleToUser: Boolean)
}
