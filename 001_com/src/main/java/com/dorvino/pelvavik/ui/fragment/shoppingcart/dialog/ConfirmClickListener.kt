/*
 * Callback that receives the dialog whose confirm action was clicked, possibly null.
 */
package com.dorvino.pelvavik.ui.fragment.shoppingcart.dialog

import android.app.AlertDialog

interface ConfirmClickListener {
    abstract fun onClick(dialog: AlertDialog?)
}
