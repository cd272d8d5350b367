/*
 * Handles an action code result for the store page. When the store response and the result carry
 * what is needed, the result takes the store's button name and label and is shown through an
 * ActionCodeItemView built with the title layout. Otherwise the action layout is hidden.
 */
package com.dorvino.pelvavik.ui.activity.store

import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout

import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.activity.other.ActionCodeItemView

import org.json.JSONObject

internal class StoreActionCodeCallback(val response: StoreInfoResponse?, val activity: StoreHomeActivity) : (ActionCodeVo?) -> Unit {
    override fun invoke(vo: ActionCodeVo?) {
        // All three checks must pass. A null store action code, a null result or an empty
        // code_address each lead to the hiding branch.
        if (response?.act_code_app_res_vo!=null&&vo!=null && !TextUtils.isEmpty(vo.code_address)) {
            vo.button_name = response?.act_code_app_res_vo?.button_name
            vo.label = response?.act_code_app_res_vo?.label
            vo.code_type = 4
            vo.code_style = 1
            ActionCodeItemView(activity, activity.findViewById(R.id.ll_title)).apply {
                var entry = JSONObject().putOpt("entryFrom", "线上门店")
                        .putOpt("entryFirFrom", response?.shop_name)
                        .putOpt("entrySecFrom", "")
                        .putOpt("entryThrFrom", "")
                        .putOpt("entryForFrom", "")
                        .putOpt("codeType", if (vo.code_type == 1) "加好友二维码" else "入群二维码")

                initView(vo, entry)
            }
        } else {
            activity.findViewById<LinearLayout>(R.id.ll_action_layout).visibility = View.GONE
        }
    }

}
