/*
 * Shows the user's favourite products in a paged list that can be swiped and edited, and removes
 * favourites one at a time or in a batch. The adapter asks MyPagingListener for more pages, which
 * calls requestFavoriteList; that method posts a page request and either resets the adapter (page
 * 1) or appends to it. Every removal goes through ProductAttentionOperation.removeMultiFavorite
 * and then reloads page 1. The fragment keeps two flags: isClick tracks edit mode, and isFirst
 * picks the progress style for the first request.
 */
package com.dorvino.pelvavik.ui.activity.user

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.baoyz.swipemenulistview.SwipeMenuCreator
import com.baoyz.swipemenulistview.SwipeMenuItem
import com.baoyz.swipemenulistview.SwipeMenuListView
import com.dorvino.pelvavik.LeApplication
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.ProductAttentionOperation
import com.dorvino.pelvavik.model.request.AddMultiFavorRequest
import com.dorvino.pelvavik.model.request.FavoriteListRequest
import com.dorvino.pelvavik.model.response.GetFavoriteProdResponse
import com.dorvino.pelvavik.ui.activity.product.ProductDetailActivity
import com.dorvino.pelvavik.ui.adapter.MyFavoriteListAdapter
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.dalsaza.libs.core.frame.adapter.BasePagingFrameAdapter
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener
import com.dalsaza.libs.core.net.http.RequestOptions
import com.pelvavik.library.le_library.comm.network.LeHttpHelper
import com.pelvavik.library.le_library.comm.utils.SpannableUtil
import com.pelvavik.library.le_library.comm.view.EmptyLayout
import com.pelvavik.library.le_library.config.LeConstant
import com.pelvavik.library.le_library.model.ProductBaseVo
import com.pelvavik.library.le_library.ui.BaseFragment

class ProductFavoriteFragment : BaseFragment() {

    /**
     * True while edit mode is on. In edit mode the adapter shows selection state and the
     * bulk-action bar is visible.
     */
    var isClick = false
    var mHttp: LeHttpHelper? = null
    lateinit var myStoreListAdapter: MyFavoriteListAdapter
    /**
     * Set to false by the first call to requestFavoriteList. Only that first request shows the
     * opaque progress dialog.
     */
    var isFirst = true

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)

        navigationController.setTitle(SpannableUtil.setTextColor(context,"我的收藏",R.color.le_color_text_white))
        navigationController.hideNavigationLine(true)
        navigationController.setBackgroundResource(R.drawable.list_topbg_public)

        val backButton = ImageView(context)
        backButton.setBackgroundResource(R.drawable.navbar_return_white)
        backButton.setOnClickListener {
            activity?.finish()
        }
        navigationController.setLeftButton(backButton,10)
        val rightButton = TextView(activity)
        rightButton.text ="编辑"
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.4f)
        rightButton.setTextColor(resources.getColor(R.color.le_color_text_white))
        navigationController.setRightButton(rightButton,10)
        rightButton.setOnClickListener {
            // Flips edit mode. Turning it off also clears every selection and unticks select-all.
            // That way no stale selection survives to the next edit session. The list is then
            // redrawn once for either branch.
            isClick = !isClick
            if(isClick){
                rightButton.text ="完成"
                myStoreListAdapter.isShow = true
                getView().findViewById<RelativeLayout>(R.id.all_favorite).visibility = View.VISIBLE
            }else{
                rightButton.text ="编辑"
                myStoreListAdapter.isShow = false
                myStoreListAdapter.clearSelect()
                getView().findViewById<TextView>(R.id.all_select).isSelected = false
                getView().findViewById<RelativeLayout>(R.id.all_favorite).visibility = View.GONE
            }
            myStoreListAdapter.notifyDataSetChanged()
        }

        // The adapter reports a boolean through this callback, and it is copied onto the
        // select-all toggle so the toggle follows the per-item choices.
        myStoreListAdapter = MyFavoriteListAdapter(_mActivity){checkStatus->
            getView().findViewById<TextView>(R.id.all_select).isSelected = checkStatus
        }

        myStoreListAdapter.setOnPagingListener(MyPagingListener(mHttp))
        // Paging starts at page 1, and requestFavoriteList treats that page as a full reload.
        myStoreListAdapter.setStartPage(1)
        getView().findViewById<SwipeMenuListView>(R.id.listview_user_favorite_product).adapter = myStoreListAdapter
        initView()

        // Flips select-all and pushes the new state into every item currently loaded. Pages not
        // yet fetched are not affected.
        getView().findViewById<TextView>(R.id.all_select).setOnClickListener {
            getView().findViewById<TextView>(R.id.all_select).isSelected = !getView().findViewById<TextView>(R.id.all_select).isSelected

            for (data in myStoreListAdapter.data){
                data.selected = getView().findViewById<TextView>(R.id.all_select).isSelected
            }
            myStoreListAdapter.notifyDataSetChanged()
        }

        getView().findViewById<TextView>(R.id.cancel_favorite).setOnClickListener {

            // With nothing selected, the tap does nothing and no request is sent.
            if(!myStoreListAdapter.selectDatas.isEmpty()) {
                val attentions =  Array(myStoreListAdapter.selectDatas.size){
                    AddMultiFavorRequest.Attention()
                }
                // Each selected item becomes one Attention entry at the same index. For example,
                // three selected items give three entries. A null item or a null prod_id becomes
                // 0.
                for(i in 0..myStoreListAdapter.selectDatas.size-1){
                    attentions[i].prod_id = (myStoreListAdapter.selectDatas[i] as GetFavoriteProdResponse.ProductFavoriteBaseVo?)?.prod_id?.toInt() ?: 0
                }

                dialogHUB.showTransparentProgress()
                // On success, page 1 is reloaded and edit mode is reset the same way the "完成"
                // toggle-off branch resets it.
                ProductAttentionOperation.removeMultiFavorite(context,attentions,object : ProductAttentionOperation.LeAttentionListener(){
                    override fun onSuccessListener(context: Context, type: Int) {
                        dialogHUB.dismiss()
                        requestFavoriteList(1);
                        isClick = false
                        rightButton.text ="编辑"
                        myStoreListAdapter.isShow = false
                        myStoreListAdapter.clearSelect()
                        getView().findViewById<TextView>(R.id.all_select).isSelected = false
                        getView().findViewById<RelativeLayout>(R.id.all_favorite).visibility = View.GONE
                    }
                })
            }
        }


        val options = RequestOptions()
        options.setRequestType("get")
        // This must be assigned before any request runs, because requestFavoriteList dereferences
        // mHttp with !! and would throw on null.
        mHttp = LeHttpHelper(activity, options)

        //侧滑菜单
        val creator = SwipeMenuCreator { menu ->
            val delItem = SwipeMenuItem(activity)
            delItem.setBackground(R.color.le_color_text_accent)
            delItem.setWidth(ViewUtil.dip2px(context, 57.6f))
            delItem.setTitle("取消\n收藏")
            delItem.setTitleSize(12)
            delItem.setTitleColor(Color.WHITE)
            menu.addMenuItem(delItem)
        };
        getView().findViewById<SwipeMenuListView>(R.id.listview_user_favorite_product).setMenuCreator(creator)
        getView().findViewById<SwipeMenuListView>(R.id.listview_user_favorite_product).setOnMenuItemClickListener { position, menu, index ->
            //侧滑删除
            if(index ==0) {
                var productFavoriteBaseVo = myStoreListAdapter.data[position] as GetFavoriteProdResponse.ProductFavoriteBaseVo
                dialogHUB.showTransparentProgress()
                ProductAttentionOperation.removeMultiFavorite(context, arrayOf(AddMultiFavorRequest.Attention().apply { prod_id = productFavoriteBaseVo.prod_id?.toInt() ?: 0 }), object : ProductAttentionOperation.LeAttentionListener() {
                    override fun onSuccessListener(context: Context, type: Int) {
                        requestFavoriteList(1)
                    }
                })
            }
            // Every index makes the listener return false.
            var boolean = false
            boolean
        }

        //置为左滑
        getView().findViewById<SwipeMenuListView>(R.id.listview_user_favorite_product).swipeDirection = SwipeMenuListView.DIRECTION_LEFT

    }

    /**
     * Declared as an inner class so that page requests from the adapter can call the fragment's
     * requestFavoriteList.
     */
    inner class MyPagingListener(private val mHttp: LeHttpHelper?) : BasePagingFrameAdapter.PagingListener<GetFavoriteProdResponse.ProductFavoriteBaseVo> {

        override fun onNextPageRequest(adapter: BasePagingFrameAdapter<GetFavoriteProdResponse.ProductFavoriteBaseVo>?, page: Int) {
            requestFavoriteList(page)
        }
    }

    /**
     * Loads one page of 20 favourites. When the response comes back, it updates either the list or
     * the empty view and tells the adapter whether more pages may follow.
     */
    private fun requestFavoriteList(page: Int) {
        val request = FavoriteListRequest()
        request.page_index = page
        request.page_size = 20
        // The first load uses the full progress dialog. Later loads, such as pagination and
        // reloads after removal, use the transparent one.
        if (isFirst) {
            dialogHUB.showProgress()
            isFirst = false
        } else {
            dialogHUB.showTransparentProgress()
        }

        mHttp!!.doPost(LeConstant.API.URL_BASE + "my/getProductMarkList/", request, GetFavoriteProdResponse::class.java, object : RequestListener() {
            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                dialogHUB.dismiss()
                val response = httpContext.getResponseObject() as GetFavoriteProdResponse
                val res_code = response.header.res_code
                // res_code 0 means success. -1 and -2 show the not-error view, and any other code
                // shows the server message. Both failure views retry the same page.
                if (res_code == 0) {

                    val responseData = response.body
                    // The empty view is shown only when page 1 has a count of 0. An empty later
                    // page takes the else branch and appends nothing.
                    if (responseData.count == 0 && responseData.page_index == 1) {
                        getView().findViewById<SwipeMenuListView>(R.id.listview_user_favorite_product).visibility = View.GONE
                        getView().findViewById<EmptyLayout>(R.id.layout_empty_attention).visibility = View.VISIBLE
                    } else {
                        getView().findViewById<EmptyLayout>(R.id.layout_empty_attention).visibility = View.GONE
                        // Page 1 replaces the adapter data, which is why reloading page 1 after a
                        // removal drops the deleted rows. Any other page is appended.
                        if (response.body.page_index == 1) {
                            myStoreListAdapter.resetData(response.body.pro_list)
                        } else {
                            myStoreListAdapter.addData(response.body.pro_list)
                        }
                        // is_end decides whether the adapter may ask for another page through
                        // MyPagingListener.
                        if (!response.body.is_end) {
                            myStoreListAdapter!!.mayHaveNextPage()
                        } else {
                            myStoreListAdapter!!.noMorePage()
                        }
                    }
                } else if (res_code == -1 || res_code == -2) {
                    dialogHUB!!.showNotErrorView { requestFavoriteList(page) }
                } else {
                    dialogHUB!!.showMessageView(response.header.message + "，点击重试") { requestFavoriteList(page) }
                }
            }
        })

    }

    fun initView() {
        // The empty view's option button opens the home page and closes the current activity.
        getView().findViewById<EmptyLayout>(R.id.layout_empty_attention).setOnOptionClickListener {
            (context!!.applicationContext as LeApplication).pushToHomePage(context)
            _mActivity.finish()
        }

        // The tapped row is read back from the list and cast to ProductFavoriteBaseVo. Its sku is
        // passed to the product detail screen under the key INTENT_PRODUCT_SKU_BUNDLE.
        getView().findViewById<SwipeMenuListView>(R.id.listview_user_favorite_product).setOnItemClickListener { adapterView, view, position, id ->
            var vo : ProductBaseVo = getView().findViewById<SwipeMenuListView>(R.id.listview_user_favorite_product).getItemAtPosition(position) as GetFavoriteProdResponse.ProductFavoriteBaseVo
            val intent = Intent()
            intent.putExtra("INTENT_PRODUCT_SKU_BUNDLE", vo.sku)
            pushActivity(ProductDetailActivity::class.java, intent)
        }
    }

    /**
     * This layout provides every view id that the fragment looks up through getView().
     */
    override fun onLayoutInflate(): Int = R.layout.activity_user_favorite_list
}
