/*
 * Callbacks through which AttentionPresenter hands the screen list pages, end-of-list state,
 * progress hiding, load errors and a selection reset.
 */
package com.dorvino.pelvavik.ui.activity.user.attention

import com.dorvino.pelvavik.model.AttentionVo

interface IAttentionView {

    /**
     * 加载数据
     */
    fun loadData(firstPage: Boolean, attentionList:List<AttentionVo>)

    fun loadNextPage(isEnd: Boolean)

    fun hideProgress()

    fun loadErrorView(firstPage: Boolean, type: Int)

    fun resetSelectStatus()
}
