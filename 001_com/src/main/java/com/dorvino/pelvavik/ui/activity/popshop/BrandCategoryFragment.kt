package com.dorvino.pelvavik.ui.activity.popshop

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.ui.activity.product.ProductSearchActivity
import com.dorvino.pelvavik.ui.adapter.BrandCategoryAdapter
import com.pelvavik.library.le_library.model.BrandHouseVo
import com.pelvavik.library.le_library.ui.BaseFragment

/**
 * 品牌馆分类: the brand house's second-level categories (list) with their sub-categories; a tap
 * searches that category among the brand house's brands.
 */
class BrandCategoryFragment : BaseFragment() {
    private var brandHouseVo: BrandHouseVo? = null

    fun setBrandHouseVo(brandHouseVo: BrandHouseVo?) {
        this.brandHouseVo = brandHouseVo
    }

    override fun onLayoutInflate(): Int {
        return R.layout.fragment_brand_category
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        val adapter = BrandCategoryAdapter({ item ->
            item?.let { ProductSearchActivity.jump(context, it.three_level_name, it.three_level_code, "category", brandHouseVo) }
        }, { item ->
            item?.let { ProductSearchActivity.jump(context, it.four_level_name, it.four_level_code, "category", brandHouseVo) }
        })
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        adapter.setNewData(brandHouseVo?.list)
    }
}
