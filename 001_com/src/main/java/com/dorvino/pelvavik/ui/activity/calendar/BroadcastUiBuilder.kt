package com.dorvino.pelvavik.ui.activity.calendar

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.model.SignBroadCastVo
import com.dalsaza.libs.core.comm.view.dialog.RollUiBuilder
import com.pelvavik.library.le_library.comm.helper.GlideCircleTransform
import com.pelvavik.library.le_library.comm.helper.ImageHelper

/**
 * 签到页跑马灯的一条：圆形头像 + 文字，position 对应 broadcastList 的下标。
 */
class BroadcastUiBuilder(private val broadcastList: List<SignBroadCastVo>, private val activity: Activity) : RollUiBuilder {

    override fun onViewCreate(inflater: LayoutInflater): View = inflater.inflate(R.layout.item_sign_in_broadcast, null)

    override fun onViewDraw(view: View, text: String?, position: Int) {
        val vo = broadcastList[position]
        ImageHelper.with(activity).load(vo.icon, R.drawable.small_head_no).transform(GlideCircleTransform(activity))
                .into(view.findViewById<ImageView>(R.id.iv_icon))
        view.findViewById<TextView>(R.id.tv_content).text = vo.content
    }
}
