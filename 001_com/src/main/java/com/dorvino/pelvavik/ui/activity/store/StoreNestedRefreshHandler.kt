/*
 * Turns pull gestures on the store page into category paging. Pulling down selects the previous
 * second-level category and loading more selects the next one. Past either end of the list, paging
 * moves into the neighbouring first-level category.
 */
package com.dorvino.pelvavik.ui.activity.store

internal class StoreNestedRefreshHandler(val refreshLayout: QRefreshLayout, val activity: StoreHomeActivity) : RefreshHandler {
    /**
     * Completion is reported right after paging is attempted, whether or not the selection
     * changed.
     */
    override fun onLoadMore(refresh: QRefreshLayout) {
        onRefresh(false)
        refreshLayout.loadMoreComplete()
    }

    override fun onRefresh(refresh: QRefreshLayout) {
        onRefresh(true)
        refreshLayout.refreshComplete()
    }

    /**
     * Finds the first-level category from analysisTag and the second-level one from the tag, and
     * stops quietly on any empty list or unmatched index. For example, at sub index 0 of
     * first-level index 2, pulling down selects first-level index 1. At the last sub of the last
     * first-level category, loading more does nothing.
     */
    fun onRefresh(isDown: Boolean) {
        val tag = activity.tagHelper.tag
        val analysisTag = activity.tagHelper.analysisTag(tag, 0)
        val supCategorys = activity.mSupAdapter?.data //一级分类
        if (supCategorys.isNullOrEmpty()) {
            return
        }
        val supIndex = supCategorys.indexOf(StoreCategoryVo(analysisTag))
        if (supIndex == -1) {
            return
        }
        val subCategorys = supCategorys[supIndex].sub_list //二级分类
        if (subCategorys.isNullOrEmpty()) {
            return
        }
        val subIndex = subCategorys.indexOf(StoreSubCategoryVo(tag))
        if (subIndex == -1) {
            return
        }
        if (isDown) { //上一页
            if (subIndex == 0) {//一级界面
                if (supIndex != 0) {
                    activity.onClickSupNavigator(supIndex - 1, true)
                }
            } else {
                activity.onClickSubNavigator(subIndex - 1)
            }
        } else { //下一页
            if (subIndex == subCategorys.size - 1) {//一级界面
                if (supIndex != supCategorys.size - 1) {
                    activity.onClickSupNavigator(supIndex + 1)
                }
            } else {
                activity.onClickSubNavigator(subIndex + 1)
            }
        }
    }

}
