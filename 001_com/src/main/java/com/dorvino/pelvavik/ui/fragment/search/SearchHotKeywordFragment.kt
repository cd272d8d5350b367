/*
 * Shows keyword suggestions for a search page as a sectioned flow list: saved search history for
 * the current store, followed by hot keywords fetched through ProductOperation. onLazyCreate
 * builds the section adapter, reads the store id argument, starts the asynchronous hot-key request
 * and wires up clicks. onSupportVisible, the hot-key callback and the clear-history dialog all
 * rebuild the list through resetDataList, which rereads the history and appends the cached
 * hotList. Tapping a keyword passes it to the registered ISearchListener.
 */
package com.dorvino.pelvavik.ui.fragment.search

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.SizeUtils
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.ProductOperation
import com.dorvino.pelvavik.comm.view.SpaceItemDecoration
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalsaza.libs.core.comm.utils.DialogBuilder
import com.pelvavik.library.le_library.comm.view.FlowLayoutManager
import com.pelvavik.library.le_library.ui.BaseFragment

class SearchHotKeywordFragment : BaseFragment() {

    /**
     * Receives keyword taps. While it is null, taps do nothing.
     */
    private var searchListener: ISearchListener? = null

    //pop store id, -1 if none
    private var popStoreId = -1
    private var spaceItemDecoration: SpaceItemDecoration? = null

    /**
     * Holds the history header followed by type-1 items, or nothing when storage returns no
     * history.
     */
    private var historyList = ArrayList<HotKeywordEntity>()
    /**
     * Filled only by the getHotKeys callback with a header followed by type-2 items.
     */
    private var hotList = ArrayList<HotKeywordEntity>()
    /**
     * Set when the page became visible before hot keys arrived, so the callback rebuilds the list
     * once. It is cleared after that rebuild.
     */
    private var isHotListFirstEmpty = false

    private lateinit var mAdapter: BaseSectionQuickAdapter<HotKeywordEntity, BaseViewHolder>

    override fun onLazyCreate(rootView: View?) {
        super.onLazyCreate(rootView)
        mAdapter = object : BaseSectionQuickAdapter<HotKeywordEntity,BaseViewHolder>(
            R.layout.adapter_product_search_hotkeys, R.layout.adapter_search_hot_word_heard_layout,null){
            // The tap is registered as a child click, so the listener below tells keywords and the
            // clear button apart by view id.
            override fun convert(helper: BaseViewHolder, item: HotKeywordEntity?) {
                val textView = helper.getView(R.id.textview_content) as TextView?
                textView?.text = item?.t?.keyword
                helper.addOnClickListener(R.id.textview_content)
            }

            override fun convertHead(helper: BaseViewHolder, item: HotKeywordEntity?) {
                val titleView = helper.getView(com.dorvino.pelvavik.busmodule.R.id.tv_title) as TextView?
                titleView?.text = item?.header

                val buttonClearHistory = helper.getView(R.id.button_clear_history) as View?
                buttonClearHistory?.visibility = if(item?.header == "历史搜索"){
                    View.VISIBLE
                }else{
                    View.GONE
                }
                helper.addOnClickListener(R.id.button_clear_history)
            }
        }
        arguments?.let {
            // A missing argument leaves -1. The id is passed to history storage as a string, so
            // history is read and cleared per store.
            popStoreId = it.getInt(INTENT_POP_SHOP_ID, -1)
        }

        // resetDataList clears and rebuilds historyList, so nothing appears on screen until
        // onSupportVisible or the hot-key callback calls it.
        ProductOperation.getInstance().getProductSearchHistory(activity, popStoreId.toString())?.let {
            it.historys?.let {
                historyList.add(HotKeywordEntity(true,HotKeywordItem("历史搜索",0)))
                it.forEach { history ->
                    historyList.add(HotKeywordEntity(HotKeywordItem(history,1)))
                }
            }
        }

        ProductOperation.getInstance().getHotKeys(context) { hotKeys ->
            hotList.clear()
            // An empty hot-key result leaves hotList empty, so no hot header is shown and only
            // the history shown by onSupportVisible stays listed.
            if (hotKeys.isNotEmpty()) {
                hotList.add(HotKeywordEntity(true,HotKeywordItem("热门搜索",0)))
                hotKeys.forEach {
                    hotList.add(HotKeywordEntity(HotKeywordItem(it,2)))
                }
                // If the page is hidden, or the list was already built with hot keys, the next
                // onSupportVisible picks up hotList instead.
                if (isSupportVisible && isHotListFirstEmpty) {
                    isHotListFirstEmpty = false
                    resetDataList()
                }
            }
        }

        val rvHotKeywords = findViewById(com.dorvino.pelvavik.R.id.rv_hot_keywords) as RecyclerView
        // The decoration and layout manager are attached at most once per fragment instance.
        if(spaceItemDecoration == null){
            spaceItemDecoration = SpaceItemDecoration(0, 0, SizeUtils.dp2px(13f), SizeUtils.dp2px(4f))

            val lm = FlowLayoutManager()
            rvHotKeywords.layoutManager = lm
            rvHotKeywords.addItemDecoration(spaceItemDecoration!!)

        }
        rvHotKeywords.adapter = mAdapter
        rvHotKeywords.isFocusable = false

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.data[position] as? HotKeywordEntity ?: return@setOnItemChildClickListener
            when (view.id) {
                R.id.textview_content -> {
                    val target = item.t as HotKeywordItem
                    // Type 1 marks a history keyword and type 2 a hot one. A history tap therefore
                    // passes true and false as the second and third arguments, and the last
                    // argument is always false.
                    searchListener?.onSearch(target.keyword,target.type == 1,target.type == 2,false)
                }
                R.id.button_clear_history -> {
                    val builder = DialogBuilder.buildAlertDialog(activity, "是否清空搜索历史", "")
                    builder.setPositiveButton("确定") { dialog, which ->
                        ProductOperation.getInstance().clearProductSearchHistory(activity, popStoreId.toString())
                        resetDataList()
                    }
                    builder.setNegativeButton("取消", null)
                    builder.show()
                }
            }
        }
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
    }

    /**
     * Each time the page becomes visible the history is reread, so searches made elsewhere show
     * up. If hot keywords have not arrived yet, the history is shown now and the list is rebuilt
     * again in the getHotKeys callback.
     */
    override fun onSupportVisible() {
        super.onSupportVisible()
        // Both branches rebuild the list. The empty branch also sets the flag so the hot-key
        // callback rebuilds it again.
        if (hotList.isEmpty()) {
            isHotListFirstEmpty = true
            resetDataList()
        } else {
            resetDataList()
        }
    }

    override fun onLayoutInflate(): Int {
        return R.layout.fragment_search_hot_keyword_layout
    }

    private fun resetDataList() {
        // Cleared first so repeated calls don't duplicate entries. A null result or null historys
        // leaves the history section out, while an empty historys still adds its header.
        historyList.clear()
        ProductOperation.getInstance().getProductSearchHistory(activity, popStoreId.toString())?.let {
            it.historys?.let {
                historyList.add(HotKeywordEntity(true,HotKeywordItem("历史搜索",0)))
                it.forEach { history ->
                    historyList.add(HotKeywordEntity(HotKeywordItem(history,1)))
                }
            }
        }
        // A fresh list with history ahead of hot keywords is given to the adapter, so the adapter
        // never holds either field directly.
        val list = ArrayList<HotKeywordEntity>()
        list.addAll(historyList)
        list.addAll(hotList)
        mAdapter.setNewData(list)
    }

    fun setSearchListener(searchListener: ISearchListener?) {
        this.searchListener = searchListener
    }

    companion object {
        //pop shop id
        const val INTENT_POP_SHOP_ID = "INTENT_POP_SHOP_ID"
    }
}
