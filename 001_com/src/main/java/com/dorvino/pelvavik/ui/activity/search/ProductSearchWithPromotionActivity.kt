package com.dorvino.pelvavik.ui.activity.search

/**
 * 专题搜索页
 */
class ProductSearchWithPromotionActivity : SearchPromotionActivity() {

}
