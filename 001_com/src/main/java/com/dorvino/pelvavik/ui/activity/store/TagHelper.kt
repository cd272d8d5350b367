/*
 * Keeps the selected category tag, sort and page for store product requests sent through
 * StoreOperation. requestData either continues the current tag's pages or resets them, turns the
 * tag into a category filter, and on a successful reply advances the page and stores the last-page
 * flag before passing the reply to the registered listener. transformCategoryList creates the tags
 * that requestData later splits.
 */
package com.dorvino.pelvavik.ui.activity.store

import android.content.Context
import com.dalsaza.libs.core.net.http.HttpContext
import com.dalsaza.libs.core.net.http.RequestListener

class TagHelper {

    companion object {
        const val STATUS_LOADING = 0
        const val STATUS_LOAD_COMPLETE = 1
        const val STATUS_LOAD_IDLE = -1
    }

    /**
     * True only after a request switched to a different tag without asking for a sort.
     */
    var needResetSort=false

    private var sort: String? = null

    var firstTag: String? = null

    var lastTag: String? = null

    var isEnd = false

    var tag: String? = null

    var listener: RequestListener? = null

    var size: Int = 15

    var pager: Int = 1

    var localCount: Int = 0

    var isGreenData = true

    private fun analysis(tag: String?): List<String>? = tag?.split("_")

    // Adds the received page size to the loaded count and advances the page while more items remain
    private fun hasNext(total: Int?, size: Int?): Boolean {
        if (total != null && size != null) {
            localCount += size
            if (localCount < total) {
                pager++
                return true
            }
        }
        return false
    }

    /**
     * Tags look like "3_12": index 1 gives "12", while for "3" index 1 gives null because the
     * split has one element.
     */
    fun analysisTag(tag: String?, index: Int): String? = analysis(tag)?.let {
        if (it.size > index)
            it[index]
        else
            null
    }

    fun setRequestListener(listener: RequestListener) {
        this.listener = listener
    }

    fun autoRequestData(context: Context, shopId: Int?) {
        requestData(context, shopId, tag)
    }

    fun autoRequestData(context: Context, shopId: Int?,sort:String) {
        requestData(context, shopId, tag,sort,true)
    }

    fun autoRequestData(context: Context, shopId: Int?,isSort:Boolean) {
        requestData(context, shopId, tag,sort?:"comprehensive:false",isSort)
    }

    fun requestData(context: Context, shopId: Int?, tag: String?,mSort:String="comprehensive:false",isSort:Boolean=false) {

        val lastTagTmp=this.tag

        //如果点击了同一个tag,并且没有排序 保留当前位置与排序条件
        if(lastTagTmp!=null &&lastTagTmp==tag&& !isSort) {
            needResetSort=false
            isGreenData=false
        }
        //否则 位置归0
        else{
            this.tag = tag
            sort = mSort
            localCount = 0
            pager = 1
            needResetSort = !isSort
            isGreenData = true

        }

        // A subcategory tag filters by its subcategory id, a bare category tag by the category id.
        val subCategoryId = analysisTag(tag, 1)
        val categoryId = subCategoryId ?: analysisTag(tag, 0)

        // Uses the pager left by the branch above, so a repeated tag asks for the next page: the
        // first request for "3_12" sends page 1 and a success sets pager to 2, then selecting
        // "3_12" again without sorting sends page 2.
        val request = StoreProductRequest(pager, size, listOf(sort ?: "comprehensive:false"),
                listOf("ctyids:$categoryId", "shopIdList:$shopId"))

        StoreOperation.requestStoreProduct(context, request, object : RequestListener() {
            override fun onHttpRequestBegin(url: String) {
                super.onHttpRequestBegin(url)
                listener?.onHttpRequestBegin(url)
            }

            override fun onHttpRequestComplete(url: String, httpContext: HttpContext) {
                super.onHttpRequestComplete(url, httpContext)
                // Only code 0 counts as success; other codes leave pager and isEnd unchanged but
                // are still forwarded.
                if (httpContext.code == 0) {
                    (httpContext.responseObject as StoreProductResponse).run {
                        isEnd = is_last_end ?: false
                        pager++
                    }
                }
                listener?.onHttpRequestComplete(url, httpContext)
            }
        })
    }

    /**
     * Tags each category with its id and each subcategory with "parent_sub", changing the list in
     * place and returning it. firstTag becomes the first category's first subcategory, or that
     * category when it has none; lastTag ends as the last category's own tag, since it is
     * overwritten after each category's subcategories.
     */
    fun transformCategoryList(list: List<StoreCategoryVo>?): List<StoreCategoryVo>? {
        var index = 0
        list?.forEach {
            it.tag = it.category_id.toString()
            it.sub_list?.forEach { vo ->
                vo.sup_c_id = it.category_id
                vo.sup_name = it.c_name
                vo.tag = "${vo.sup_c_id}_${vo.sub_category_id}"
                if (index == 0)
                    firstTag = vo.tag
                lastTag = vo.tag
                index++
            }
            if (index == 0)
                firstTag = it.tag
            lastTag = it.tag
            index++
        }
        return list
    }

}
