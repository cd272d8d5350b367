/*
 * On tap, dials the phone number from the loaded store info, and does nothing when the response or
 * its phone is missing or empty.
 */
package com.dorvino.pelvavik.ui.activity.store

import android.text.TextUtils
import android.view.View

import com.dalsaza.libs.core.comm.utils.DeviceUtil

internal class StoreCallPhoneClickListener(val response: StoreInfoResponse?, val activity: StoreHomeActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val phone = response?.phone
        if (!TextUtils.isEmpty(phone)) {
            DeviceUtil.call(activity.context, phone)
        }
    }

}
