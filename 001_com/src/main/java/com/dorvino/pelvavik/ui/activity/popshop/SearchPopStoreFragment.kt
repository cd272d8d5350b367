/*
 * Shows a vertical list of stores, each row holding a three-column grid of product images. On lazy
 * init the outer list is filled with ten locally built PopCategoryVo entries, each with one
 * ProductBaseVo added three times. PopSearchStoreAdapter sets up a row's inner grid only on that
 * row's first bind. On later binds of a recycled row it only resets the existing PopProductAdapter
 * with the new item's products.
 */
package com.dorvino.pelvavik.ui.activity.popshop

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dorvino.pelvavik.R
import com.dalsaza.libs.core.comm.utils.GridSpaceItemDecoration
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerFrameAdapter
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerPagingAdapter
import com.dalsaza.libs.core.frame.adapter.recycler.BaseRecyclerViewHolder
import com.pelvavik.library.le_library.comm.helper.ImageHelper
import com.pelvavik.library.le_library.model.PopCategoryVo
import com.pelvavik.library.le_library.model.ProductBaseVo
import com.pelvavik.library.le_library.ui.BaseFragment

class SearchPopStoreFragment : BaseFragment() {
    override fun onLayoutInflate(): Int {
        return R.layout.fragment_search_pop_store
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        // requireView is valid here because lazy init runs after the view exists; activity!!
        // assumes the fragment is attached.
        requireView().findViewById<RecyclerView>(R.id.rcv_store_list).apply {
            layoutManager = LinearLayoutManager(activity)
            val popSearchStoreAdapter = PopSearchStoreAdapter(activity!!)

            adapter = popSearchStoreAdapter

            val list = arrayListOf<PopCategoryVo>()
            // Every row shares one image URL, and the three products in a row are the same object,
            // so the grid shows that image three times.
            for (i in 0 until 10) {
                val popCategoryVo = PopCategoryVo().apply {
                    products = arrayListOf<ProductBaseVo>().apply{
                        val productBaseVo = ProductBaseVo().apply {
                            le_image = "https://ss1.bdstatic.com/70cFvXSh_Q1YnxGkpoWK1HF6hhy/it/u=3949106118,2758364021&fm=26&gp=0.jpg"
                        }
                        add(productBaseVo)
                        add(productBaseVo)
                        add(productBaseVo)
                    }
                }
                list.add(popCategoryVo)
            }
            popSearchStoreAdapter.resetData(list)
        }


    }

    /**
     * Outer paging adapter: one row per PopCategoryVo, each row owning a nested RecyclerView for
     * its products.
     */
    class PopSearchStoreAdapter(context: Context) :
        BaseRecyclerPagingAdapter<PopCategoryVo>(context) {
        override fun onViewCreate(
            viewType: Int,
            inflater: LayoutInflater,
            parent: ViewGroup?
        ): View {
            return inflater.inflate(R.layout.adapter_pop_search_store, parent, false)
        }

        override fun onViewAttach(
            position: Int,
            item: PopCategoryVo,
            viewHolder: BaseRecyclerViewHolder
        ) {
            viewHolder.itemView.findViewById<RecyclerView>(R.id.fgv_product_list).apply {
                // A null adapter marks a row view that has never been bound. The layout manager
                // and decoration are set only then, because adding the decoration on every bind
                // would stack extra spacing on recycled rows.
                if (adapter == null) {
                    layoutManager = GridLayoutManager(this@PopSearchStoreAdapter.context, 3)
                    setHasFixedSize(true)
                    isNestedScrollingEnabled = false
                    // Gives 5dp-style vertical spacing between grid lines, none after the last
                    // line, in a fully transparent colour.
                    addItemDecoration(
                        GridSpaceItemDecoration.Builder(this@PopSearchStoreAdapter.context).setVerticalSpan(R.dimen.space_5)
                            .setShowLastLine(false).setColor(Color.parseColor("#00000000")).build()
                    )
                    val adapter = PopProductAdapter(this@PopSearchStoreAdapter.context)
                    this.adapter = adapter
                    adapter.resetData(item.products)
                } else {
                    (adapter as PopProductAdapter).resetData(item.products)
                }
            }
        }

        /**
         * Binds each product's le_image into iv_logo, with seat_goods231x231 as the placeholder.
         */
        class PopProductAdapter(context: Context) :
            BaseRecyclerFrameAdapter<ProductBaseVo>(context) {
            override fun onViewCreate(
                position: Int,
                inflater: LayoutInflater,
                parent: ViewGroup?
            ): View {
                return inflater.inflate(R.layout.adapter_pop_search_store_product, parent, false)
            }

            override fun onViewAttach(
                position: Int,
                item: ProductBaseVo,
                viewHolder: BaseRecyclerViewHolder
            ) {
                viewHolder.itemView.findViewById<ImageView>(R.id.iv_logo).apply {
                    ImageHelper.with(this@PopProductAdapter.context).load(item.le_image, R.drawable.seat_goods231x231)
                        .into(this)
                }
            }
        }

    }
}
