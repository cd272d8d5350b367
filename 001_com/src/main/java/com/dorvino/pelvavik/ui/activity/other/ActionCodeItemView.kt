package com.dorvino.pelvavik.ui.activity.other

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.activity.store.ActionCodeVo
import org.json.JSONObject

/**
 * The WeChat code block (add the shop assistant / join the group) a page shows under its [parent]: title,
 * the code image, the guide text and label; its button shows the code large (ActionCodeDialog).
 */
class ActionCodeItemView(val context: Context, val parent: View?) {

    var view: View? = null
        private set

    fun initView(vo: ActionCodeVo, entry: JSONObject?): View {
        val itemView = view ?: LayoutInflater.from(context).inflate(R.layout.su_view_action_code, parent as? ViewGroup, false)
        bind(itemView, vo)
        itemView.findViewById<TextView>(R.id.btn_code).apply {
            text = vo.button_name ?: "保存二维码"
            setOnClickListener {
                (context as? FragmentActivity)?.let { ActionCodeDialog.newInstance(vo).show(it.supportFragmentManager, "DIALOG_ACTION_CODE_TAG") }
            }
        }
        if (view == null) (parent as? ViewGroup)?.addView(itemView)
        view = itemView
        return itemView
    }

    companion object {
        /** Fills a su_view_action_code view from the code settings. */
        fun bind(itemView: View, vo: ActionCodeVo) {
            itemView.findViewById<TextView>(R.id.tv_code_title).text = vo.code_title ?: vo.mostly_title
            itemView.findViewById<TextView>(R.id.tv_code_guide).text = vo.code_guide
            itemView.findViewById<TextView>(R.id.tv_code_label).text = vo.label
            Glide.with(itemView.context).load(vo.code_address).into(itemView.findViewById<ImageView>(R.id.iv_code))
        }
    }
}
