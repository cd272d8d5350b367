/*
 * Contract for screens that show, transparently show, or dismiss progress.
 */
package com.dorvino.pelvavik.ui.frame

interface IBaseView {
    fun showProgress()
    fun showTransparentProgress()
    fun dismissProgress()
}
