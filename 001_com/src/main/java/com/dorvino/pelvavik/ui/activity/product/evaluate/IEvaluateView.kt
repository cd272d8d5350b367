/*
 * Defines the calls a product-review screen exposes: paged review lists, an evaluation type list,
 * loading and error states, and its product id.
 */
package com.dorvino.pelvavik.ui.activity.product.evaluate

import com.dorvino.pelvavik.model.EvaluateTypeVo
import com.dorvino.pelvavik.model.ProductReviewVo

interface IEvaluateView {
    fun loadCommentData(isFirstPage: Boolean, isEnd: Boolean, reviewList: List<ProductReviewVo>?)
    fun loadEvaluateTypeList(evaluateTypeList: List<EvaluateTypeVo>?)
    fun getProductId(): String?
    fun setPopShop(isPopShop: Boolean)
    fun showLoading()
    fun showError(showErrorView: Boolean)
    fun hideLoading()
}
