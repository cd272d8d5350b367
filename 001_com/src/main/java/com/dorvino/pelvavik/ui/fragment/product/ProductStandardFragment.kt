package com.dorvino.pelvavik.ui.fragment.product

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.dorvino.pelvavik.model.ProductStandardVo

/**
 * 商品详情-参数规格：每行一个参数名和参数值。
 */
class ProductStandardFragment : Fragment() {

    companion object {
        private const val STANDARD_BUNDLE = "ss"

        fun newInstance(data: List<ProductStandardVo>?): ProductStandardFragment {
            return ProductStandardFragment().apply {
                arguments = Bundle().apply { putSerializable(STANDARD_BUNDLE, data?.let { ArrayList(it) }) }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val padding = ViewUtil.dip2px(context, 12f)
        val list = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val data = arguments?.getSerializable(STANDARD_BUNDLE) as? List<*>
        data?.filterIsInstance<ProductStandardVo>()?.forEach { vo ->
            val row = LinearLayout(context).apply { setPadding(padding, padding / 2, padding, padding / 2) }
            row.addView(TextView(context).apply {
                text = vo.standardName
                setTextColor(Color.parseColor("#999999"))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            }, LinearLayout.LayoutParams(ViewUtil.dip2px(context, 90f), ViewGroup.LayoutParams.WRAP_CONTENT))
            row.addView(TextView(context).apply {
                text = vo.standardValue
                setTextColor(Color.parseColor("#333333"))
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            })
            list.addView(row)
        }
        return ScrollView(context).apply { addView(list) }
    }
}
