package com.dorvino.pelvavik.ui.fragment.order

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.dorvino.pelvavik.R
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.model.StockVo

/**
 * 选门店时该门店库存不足的商品：图片、名称、规格，需要的件数和门店库存。
 */
class OutOfStocksDialog : DialogFragment() {

    companion object {
        private const val ARGS_PRODUCTS = "products"

        @JvmStatic
        fun newInstance(products: List<StockVo>?): OutOfStocksDialog {
            return OutOfStocksDialog().apply {
                arguments = Bundle().apply { putSerializable(ARGS_PRODUCTS, ArrayList(products ?: emptyList())) }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_out_of_stocks, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val list = view.findViewById<LinearLayout>(R.id.ll_out_of_stock_list)
        @Suppress("UNCHECKED_CAST")
        (arguments?.getSerializable(ARGS_PRODUCTS) as? List<StockVo>)?.forEach { product ->
            val row = layoutInflater.inflate(R.layout.adapter_out_of_stock_item, list, false)
            ImageHelper.with(context).load(product.img, R.drawable.seat_goods231x231).into(row.findViewById<ImageView>(R.id.iv_out_of_stock_image))
            row.findViewById<TextView>(R.id.tv_out_of_stock_title).text = product.marketing_title
            row.findViewById<TextView>(R.id.tv_out_of_stock_spec).text = product.sku_attribute_str
            row.findViewById<TextView>(R.id.tv_out_of_stock_count).text = "需${product.qty}件，库存${product.stock}件"
            list.addView(row)
        }
        view.findViewById<View>(R.id.tv_out_of_stock_close).setOnClickListener { dismiss() }
    }
}
