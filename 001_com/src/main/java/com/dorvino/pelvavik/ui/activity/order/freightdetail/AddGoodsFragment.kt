/*
 * Shows a paged list of products for one price bucket, loaded from a product search endpoint, with
 * pull-to-refresh. The host sets the price index, cart type, supplier id and add-to-cart listener
 * through the setters. onLazyCreate resolves the price tag and endpoint path, and the lazy
 * callback builds the RecyclerView, adapter and refresh view. Each page goes through requestData,
 * which posts getRequestParams(page) via AddGoodsOperation. The response handler replaces data on
 * page 1, appends on later pages, and updates the adapter's paging delegate.
 */
package com.dorvino.pelvavik.ui.activity.order.freightdetail

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.FlashOperation
import com.dorvino.pelvavik.comm.operation.ShoppingCartOperation
import com.dorvino.pelvavik.model.request.KeywordFilterRequest
import com.dorvino.pelvavik.model.response.KeywordFilterResponse
import com.dalsaza.libs.core.comm.helper.ViewPagerLazyHelper
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.pelvavik.library.le_library.comm.helper.PullViewHelper
import com.pelvavik.library.le_library.comm.utils.TestABUtil
import com.pelvavik.library.le_library.ui.BaseFragment
import `in`.srain.cube.views.ptr.PtrFrameLayout

/**
 * 补满任意金额Fragment.
 */
class AddGoodsFragment : BaseFragment() {
    /**
     * Receives visibility changes from setUserVisibleHint and decides when the lazyCreate callback
     * below runs.
     */
    private val mLazyHelper = ViewPagerLazyHelper()
    /**
     * Resolved once in onLazyCreate and sent as the "price:<tag>" filter on every request.
     */
    private var mIndexTag: String = ""
    /**
     * Used as an index into R.array.price_index_list, so it must be in range before onLazyCreate
     * runs or the array lookup throws.
     */
    var mTag = 0
    var mOnAddShoppingCardListener: AddGoodGoodsActivity.OnAddShoppingCartListener? = null
    var cart_type = 0
    var url = ""
    /**
     * A value of 0 adds "zerosale:f", a positive value adds "zerosale:t" plus a vendor clause, and
     * a negative value adds neither.
     */
    var supplier_id = 0 // 供应商id

    override fun onLazyCreate(inflatedView: View?) {
        super.onLazyCreate(inflatedView)
        val obj_arry = this.resources.getStringArray(R.array.price_index_list)
        // setIndexTag calls made after this line do not change the filter, because the tag is
        // copied here only.
        mIndexTag = obj_arry[mTag]
        url = "solr/product/productQuery/"
        mLazyHelper.onCreate(this, object : ViewPagerLazyHelper.ViewPagerFragmentLazyLife {
            override fun lazyCreate() {
                // The progress indicator stays up until the first response reaches
                // onHttpRequestComplete.
                dialogHUB!!.showProgress()
                val hotListView = findViewById(R.id.listView_hot_list) as RecyclerView
                hotListView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
                adapter = AddGoodsAdapter(getContext())
                // The adapter gets cart type and listener only at creation, while getRequestParams
                // reads cart_type again on each request.
                adapter!!.setCartType(cart_type)
                adapter!!.setOnAddShoppingCardListener(mOnAddShoppingCardListener)
                adapter!!.pagingDelegate.setStartRequestPage(1)
                // Paging starts at page 1, and the adapter's paging listener supplies the next
                // page number to request.
                adapter!!.setPagingListener { _, page -> requestData(page) }
                hotListView.adapter = adapter
                refreshLayout = findViewById(R.id.pull_to_refresh) as PtrFrameLayout
                PullViewHelper.bindView(activity, refreshLayout, object : PullViewHelper.PullListener<PtrFrameLayout> {
                    override fun onPull(refreshView: PtrFrameLayout) {
                        // Resets the paging state first, so a pull reloads from page 1 instead of
                        // continuing from the last page.
                        adapter!!.pagingDelegate.resetPage()
                        requestData(1)
                    }

                    override fun onStartPull() {}
                    override fun onStopPull() {}
                })
            }

            override fun lazyResume() {}
        })
    }

    override fun onLayoutInflate(): Int {
        return R.layout.fragment_add_goods_list
    }

    var adapter: AddGoodsAdapter? = null
    var refreshLayout: PtrFrameLayout? = null
    protected fun requestData(page: Int) {
        if (context != null) {
            // Nothing is requested while the fragment has no context, and the skipped page is not
            // retried.
            AddGoodsOperation.getAddGoodsRequest(requireContext(), url, getRequestParams(page), object : RequestListener() {
                override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                    super.onHttpRequestComplete(url, httpContext)
                    // Refresh and progress are stopped before the activity check, so they end even
                    // when the result is then ignored.
                    if (refreshLayout != null) {
                        refreshLayout?.refreshComplete()
                    }
                    dialogHUB.dismiss()

                    if(activity != null && !activity!!.isFinishing) {
                        val resp = httpContext.responseObject as KeywordFilterResponse?
                        when (resp!!.header!!.res_code) {
                            0 -> {
                                val list = resp.body!!.data
                                // A null or empty list stops paging, and only an empty first page
                                // shows the empty message.
                                if (list == null || list.size == 0) {
                                    adapter!!.pagingDelegate.noMorePage()
                                    if (page == 1) {
                                        dialogHUB.showMessageView("哎呀，什么也没搜到", null)
                                    }
                                } else {
                                    if (page == 1) {
                                        adapter!!.resetData(list)
                                    } else {
                                        adapter!!.addData(list)
                                    }
                                }
                                // Uses the server's page count. For example, page 2 of 3 leaves
                                // paging open, while page 3 of 3 ends it.
                                if (page < resp.body!!.pages) {
                                    adapter!!.pagingDelegate.mayHaveNextPage()
                                } else {
                                    adapter!!.pagingDelegate.noMorePage()
                                }
                            }
                            else -> {
                                // A non-zero res_code on a later page goes back to the paging
                                // delegate, and on page 1 it shows an error view whose retry
                                // reloads page 1.
                                if (page > 1) {
                                    adapter!!.pagingDelegate.tapNextPage()
                                } else {
                                    dialogHUB.showNotErrorView { requestData(1) }
                                }
                            }
                        }
                    }
                }
            })
        }
    }

    /**
     * With the lightning cart type and supplier_id 12, the query list is shop id, "isMeet:1",
     * "ishaitao:0", "zerosale:t", "vndrId1St:12".
     */
    private fun getRequestParams(page: Int): KeywordFilterRequest {
        val body = KeywordFilterRequest()
        val queryList: MutableList<String> = ArrayList()
        if (cart_type == ShoppingCartOperation.ShoppingCartProvider.CART_TYPE_LIGHTNING) {
            queryList.add("shopIdList:" + FlashOperation.getFlashShopId(context))
            queryList.add("isMeet:1")
        }
        queryList.add("ishaitao:0")
        if (supplier_id == 0) {
            queryList.add("zerosale:f")
        } else if (supplier_id > 0) {
            queryList.add("zerosale:t")
            queryList.add("vndrId1St:$supplier_id")
        }
        body.queryList = queryList
        val sortList: MutableList<String> = ArrayList()
        // A sort is set only for the default cart type, and otherwise body.sortList is not
        // assigned.
        if (cart_type == ShoppingCartOperation.ShoppingCartProvider.CART_TYPE_DEFAULT) {
            sortList.add("comprehensive:false")
        }
        if (sortList.size > 0) {
            body.sortList = sortList
        }

        //筛选
        val filerList: MutableList<String> = ArrayList()
        filerList.add("price:$mIndexTag")
        if (filerList.size > 0) {
            body.filterList = filerList
        }

        //分页
        body.start = page
        body.rows = 20

        //AB测试：搜索数据源
        body.channel = TestABUtil.getTestInIntFlag(context,
            "searchSource2", 0)
        return body
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mLazyHelper.setUserVisibleHint(isVisibleToUser)
    }

    fun setOnAddShoppingCart(onAddShoppingCardListener: AddGoodGoodsActivity.OnAddShoppingCartListener?) {
        this.mOnAddShoppingCardListener = onAddShoppingCardListener
    }

    fun cartType(cartType: Int) {
        this.cart_type = cartType
    }

    /**
     * Takes effect only if called before onLazyCreate, because mIndexTag is resolved there.
     */
    fun setIndexTag(mTag: Int) {
        this.mTag = mTag
    }

    fun setSupplierId(supplier_id: Int) {
        this.supplier_id = supplier_id
    }
}
