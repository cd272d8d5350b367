package com.dorvino.pelvavik.ui.fragment.homepage.classify.view

/**
 * Category screen with a first-level list on the left and a second-level list on the right.
 */
interface ICategoryView : IBaseView {
    /**
     * 一级标题
     * @param position
     */
    fun leftItemClick(position: Int)

    /**
     * 二级标题
     * @param position
     */
    fun rightItemClick(position: Int)
}
