package com.dorvino.pelvavik.ui.fragment.product

import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.dalsaza.libs.core.comm.utils.ViewUtil

/**
 * 商品详情-售后服务：自营商品由商城提供售后，第三方店铺(pop)商品由店铺提供。
 */
class ProductServiceFragment : Fragment() {

    companion object {
        private const val IS_POP_BUNDLE = "is_pop"

        fun newInstance(isPop: Boolean): ProductServiceFragment {
            return ProductServiceFragment().apply {
                arguments = Bundle().apply { putBoolean(IS_POP_BUNDLE, isPop) }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val padding = ViewUtil.dip2px(context, 12f)
        val isPop = arguments?.getBoolean(IS_POP_BUNDLE) ?: false
        val text = TextView(context).apply {
            text = if (isPop) "本商品由第三方店铺发货并提供售后服务，如有问题请联系店铺客服。"
            else "本商品由商城自营发货并提供售后服务，支持正品保障，如有问题请联系商城客服。"
            setTextColor(Color.parseColor("#666666"))
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
            setPadding(padding, padding, padding, padding)
        }
        return ScrollView(context).apply { addView(text) }
    }
}
