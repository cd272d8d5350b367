package com.dorvino.pelvavik.ui.activity.flash

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.model.SubCategoryVo
import com.dalsaza.libs.core.comm.utils.DeviceUtil
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter

/**
 * 闪送首页的二级分类标签，五个一行。二级分类多于十个（totalSize）时最后一个标签是 更多/收起，不显示选中；
 * 补齐一行的空项没有文字。
 */
class LightningSubCategoryAdapter(private val context: Context, private val list: MutableList<SubCategoryVo>, private val totalSize: Int)
    : TagAdapter<SubCategoryVo>(list) {

    override fun getView(parent: FlowLayout, position: Int, item: SubCategoryVo): View {
        val textView = TextView(context)
        val width = (if (parent.width > 0) parent.width else DeviceUtil.getWindowWidth(context)) / 5
        textView.layoutParams = ViewGroup.MarginLayoutParams(width, ViewUtil.dip2px(context, 30f))
        textView.gravity = Gravity.CENTER
        textView.setSingleLine()
        textView.ellipsize = TextUtils.TruncateAt.END
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        textView.text = item.c_name
        val checked = item.native_isChecked && !(totalSize > 10 && position == count - 1)
        textView.paint.isFakeBoldText = checked
        textView.setTextColor(context.resources.getColor(if (checked) R.color.le_color_bg_primary else R.color.le_color_text_primary))
        return textView
    }

    /** 换成收起/展开后的标签，checkedPosition 处的仍为选中 */
    fun resetData(checkedPosition: Int, newList: List<SubCategoryVo>) {
        val items = ArrayList(newList)
        list.clear()
        list.addAll(items)
        list.forEachIndexed { i, vo -> vo.native_isChecked = i == checkedPosition }
        notifyDataChanged()
    }
}
