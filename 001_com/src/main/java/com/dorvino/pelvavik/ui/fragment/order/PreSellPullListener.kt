/*
 * Connects the pull-to-refresh view to the pre-sell order list: each pull resets the adapter's
 * paging start to page 1 and asks the fragment to reload that page, which replaces the rows.
 */
package com.dorvino.pelvavik.ui.fragment.order

import com.dorvino.pelvavik.ui.adapter.OrderListPreSellAdapter
import com.pelvavik.library.le_library.comm.helper.PullViewHelper

import `in`.srain.cube.views.ptr.PtrFrameLayout

class PreSellPullListener(private val adapter: OrderListPreSellAdapter, private val fragment: OrderPreSellListFragment) : PullViewHelper.PullListener<PtrFrameLayout> {
    override fun onStartPull() {

    }

    override fun onPull(refreshView: PtrFrameLayout?) {
        adapter.pagingDelegate.setStartRequestPage(1)
        fragment.requestPreSellOrderList(1, adapter)
    }

    override fun onStopPull() {

    }
}
