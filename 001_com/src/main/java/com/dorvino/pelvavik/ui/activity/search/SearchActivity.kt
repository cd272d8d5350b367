package com.dorvino.pelvavik.ui.activity.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.Fragment
import com.dorvino.pelvavik.R
import com.dorvino.pelvavik.comm.operation.ProductOperation
import com.dorvino.pelvavik.model.JsKeyValueEntity
import com.dorvino.pelvavik.ui.activity.MainActivity
import com.dorvino.pelvavik.ui.activity.WebViewActivity
import com.dorvino.pelvavik.ui.activity.product.ProductSearchActivity
import com.dorvino.pelvavik.ui.fragment.search.ISearchListener
import com.dorvino.pelvavik.ui.fragment.search.SearchAutoWordFragment
import com.dorvino.pelvavik.ui.fragment.search.SearchHotKeywordFragment
import com.dorvino.pelvavik.ui.fragment.search.SearchResultFragment
import com.dalsaza.libs.core.comm.utils.DeviceUtil
import com.dalsaza.libs.core.comm.utils.NavigationUtil
import com.dalsaza.libs.core.comm.utils.ToastUtils
import com.dalsaza.libs.core.comm.utils.ViewUtil
import com.pelvavik.library.le_library.config.LeSettingInfo
import com.pelvavik.library.le_library.model.LeSetting
import com.pelvavik.library.le_library.model.PopStoreInfoVo
import com.pelvavik.library.le_library.model.PromotionInfoVo
import com.pelvavik.library.le_library.model.SearchOriginVo
import com.pelvavik.library.le_library.ui.BaseActivity
import com.pelvavik.library.le_library.ui.BaseFragment

/**
 * 筛选条件, 将某些key的value从List中查找, 某些不在List中的直接不处理
 */
fun HashMap<String, List<String>>.filterChecked(filterList: List<JsKeyValueEntity>){
    // Only keys in the request map are processed; keys absent from it keep their existing checked
    // flags.
    this.forEach { requestFilterEntry ->
        val findVo = filterList.firstOrNull { filterMap ->
            filterMap.js_map_key == requestFilterEntry.key
        }

        //每次筛选前, 都重置父筛选栏子项选中状态
        findVo?.js_value?.forEach { sonItem ->
            sonItem.isChecked = false
        }

        // 将请求中已选中的筛选项, 在筛选列表中查找, 查找到的筛选项修改选中状态
        requestFilterEntry.value.forEach {
            // A requested code not found in the list, or a key with no matching filter, is ignored
            // without error.
            val findSonVo = findVo?.js_value?.firstOrNull { sonItem ->
                sonItem.code == it
            }

            findSonVo?.isChecked = true
        }
    }
}

/**
 * 搜索页: the search box in the title; while it is empty the guide (history and hot words), while
 * typing the suggestions, on search the results. A launch may scope every search to a category
 * (with an age range), brands, a promotion or a shop, and may search at once.
 */
open class SearchActivity : BaseActivity() {

    companion object {
        const val INTENT_KEYWORD = "INTENT_KEYWORD"
        const val INTENT_CATEGORY_ID = "INTENT_CATEGORY_ID"
        const val INTENT_AGE = "INTENT_AGE"
        const val INTENT_FROM = "INTENT_FROM"
        const val INTENT_BRAND_IDS = "INTENT_BRAND_IDS"
        const val INTENT_PROMOTION = "INTENT_PROMOTION"
        const val INTENT_CART_TYPE = "INTENT_CART_TYPE"
        const val INTENT_SHOP_ID = "INTENT_SHOP_ID"
        private const val TAG_GUIDE = "fragment_hot_word"
        private const val TAG_SUGGEST = "fragment_auto_word"
        private const val TAG_RESULT = "fragment_result"

        /** 品牌馆内搜索: every search keeps to these brand codes. */
        @JvmStatic
        fun invokeActivity(context: Context, brandIdList: ArrayList<String>) {
            NavigationUtil.navigationTo(context, SearchActivity::class.java, Intent().putStringArrayListExtra(INTENT_BRAND_IDS, brandIdList))
        }

        /** Searches the keyword at once; with a category id, that category's products (of the age range "start-end"). */
        @JvmStatic
        @JvmOverloads
        fun invokeActivity(context: Context, keyword: String?, categoryId: String? = null, ageTag: String? = null, from: SearchFromEnum? = null) {
            val intent = Intent().putExtra(INTENT_KEYWORD, keyword).putExtra(INTENT_CATEGORY_ID, categoryId).putExtra(INTENT_AGE, ageTag)
            intent.putExtra(INTENT_FROM, from ?: if (categoryId.isNullOrEmpty()) SearchFromEnum.FROM_ROOT else SearchFromEnum.FROM_CATEGORY)
            NavigationUtil.navigationTo(context, SearchActivity::class.java, intent)
        }

        /**
         * A search within a promotion or a shop. firstPageType: 0 the mall, 1 a store, 3 a pop shop (its own
         * search); pageType: the cart type the results add to (1 the mall, 5 a store). A promotion
         * (promotion_id > 0) shows its products at once, otherwise the search box comes first.
         */
        @JvmStatic
        fun invokeActivity(context: Context, promotionInfoVo: PromotionInfoVo?, firstPageType: Int, pageType: Int, shopId: Int?) {
            if (firstPageType == 3) {
                ProductSearchActivity.jump(context, "", "", "", PopStoreInfoVo().apply { pop_store_id = shopId?.toString() })
                return
            }
            val intent = Intent().putExtra(INTENT_PROMOTION, promotionInfoVo).putExtra(INTENT_CART_TYPE, pageType).putExtra(INTENT_SHOP_ID, shopId ?: -1)
            intent.putExtra(INTENT_FROM, if (firstPageType == 1) SearchFromEnum.FROM_POP else SearchFromEnum.FROM_ROOT)
            NavigationUtil.navigationTo(context, SearchActivity::class.java, intent)
        }
    }

    protected lateinit var searchEdit: EditText
    private var promotion: PromotionInfoVo? = null
    private var brandIds: ArrayList<String>? = null
    /** While set, text put into the box by the screen itself does not bring back guide or suggestions. */
    private var quiet = false
    private var searchHt = false

    protected val cartType get() = intent.getIntExtra(INTENT_CART_TYPE, 1)

    /** The shop the search (and its history) belongs to, -1 none. */
    protected val shopId get() = intent.getIntExtra(INTENT_SHOP_ID, -1)

    override fun onLayoutInflate() = R.layout.activity_empty_layout

    override fun getCustomPageTopic() = "搜索页"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        promotion = intent.getParcelableExtra(INTENT_PROMOTION)
        brandIds = intent.getStringArrayListExtra(INTENT_BRAND_IDS)
        initSearchBox()
        onStartSearch()
    }

    /** What the launch asks for first: results at once, or the guide. */
    protected open fun onStartSearch() {
        val keyword = intent.getStringExtra(INTENT_KEYWORD)
        val categoryId = intent.getStringExtra(INTENT_CATEGORY_ID)
        when {
            !categoryId.isNullOrEmpty() -> showResult("category", categoryId, keyword, intent.getStringExtra(INTENT_AGE))
            !keyword.isNullOrEmpty() -> search(keyword)
            (promotion?.promotion_id ?: 0) > 0 -> showResult("promotion", "", promotion?.content, null)
            else -> showGuide()
        }
    }

    private fun initSearchBox() {
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ViewUtil.dip2px(this, 27.8f))
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        params.addRule(RelativeLayout.RIGHT_OF, R.id.navigation_left_layout)
        params.addRule(RelativeLayout.LEFT_OF, R.id.navigation_right_layout)
        navigationController.mCenterLayout.layoutParams = params
        val box = LayoutInflater.from(this).inflate(R.layout.activity_homepage_search_layout, null)
        box.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        searchEdit = box.findViewById(R.id.et_search)
        searchEdit.imeOptions = EditorInfo.IME_ACTION_SEARCH
        searchEdit.hint = if (shopId != -1) "搜索本店商品" else MainActivity.hotSearch?.search_display ?: "搜索商品"
        searchEdit.transitionName = "search_view"
        searchEdit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun afterTextChanged(s: Editable?) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!quiet && !isActivityFinish) {
                    val text = s.toString().trim()
                    if (text.isEmpty()) showGuide() else showSuggestions(text)
                }
            }
        })
        searchEdit.setOnEditorActionListener { _, actionId, _ ->
            (actionId == EditorInfo.IME_ACTION_SEARCH).also { if (it) search(searchEdit.text.toString()) }
        }
        navigationController.setTitle(box)
        navigationController.hideNavigationLine(true)
    }

    protected val searchListener = ISearchListener { key, isHistoryWord, _, isHaitao ->
        searchHt = isHaitao
        search(key, isHistoryWord)
    }

    /** The guide page: search history of this shop (or none) and the hot words. */
    protected open fun onCreateGuide(): BaseFragment = SearchHotKeywordFragment().apply {
        arguments = Bundle().apply { putInt(SearchHotKeywordFragment.INTENT_POP_SHOP_ID, shopId) }
        setSearchListener(searchListener)
    }

    protected fun showGuide() = show(onCreateGuide().also { it.setNavigationController(navigationController) }, TAG_GUIDE)

    private fun showSuggestions(text: String) {
        val fragment = SearchAutoWordFragment()
        fragment.setNavigationController(navigationController)
        fragment.setSearchListener(searchListener)
        fragment.refreshData(text)
        show(fragment, TAG_SUGGEST)
    }

    /**
     * Searches the keyword within this screen's scope. An empty box runs the hot search the hint
     * shows; a keyword that is a configured hot search runs that one instead (a search or a page).
     */
    protected fun search(word: String?, isHistory: Boolean = false) {
        val keyword = word?.trim() ?: ""
        if (keyword.isEmpty()) {
            if (shopId != -1 || !execHotSearch(MainActivity.hotSearch)) ToastUtils.showMessage(this, "搜索内容不能为空")
            return
        }
        if (LeSettingInfo.get().setting?.manual_hot_search?.any { it.search_display == keyword && execHotSearch(it) } == true) return
        ProductOperation.getInstance().addProductSearchHistory(this, keyword, shopId.toString())
        showResult("comblex", keyword, keyword, null, isHistory)
    }

    private fun execHotSearch(hot: LeSetting.HotSearch?): Boolean = when (hot?.search_type) {
        1 -> true.also { showResult("comblex", hot?.search_content, hot?.search_content, null) }
        2 -> true.also { WebViewActivity.pushBusUrl(this, hot?.search_content) }
        else -> false
    }

    /** The results of entrance ("comblex" keyword, "category" id) and key, within the screen's scope. */
    protected fun showResult(entrance: String, key: String?, text: String?, ageGroup: String?, isHistory: Boolean = false) {
        quiet = true
        searchEdit.setText(text)
        searchEdit.setSelection(searchEdit.text.length)
        quiet = false
        DeviceUtil.hidKeyBoard(this, searchEdit, true)
        val fragment = SearchResultFragment()
        fragment.setNavigationController(navigationController)
        fragment.arguments = Bundle().apply {
            putString("searchKey", key)
            putString("searchType", entrance)
            putString("searchValue", ageGroup)
            brandIds?.takeIf { it.isNotEmpty() }?.let { putString("mfctcode", if (it.size == 1) it[0] else it.joinToString(" OR ", "(", ")")) }
        }
        fragment.setSearchKey(if (entrance == "promotion") null else entrance, key, ageGroup)
        fragment.setSearchOrigin(SearchOriginVo().apply {
            val category = entrance == "category"
            fromModule = when (intent.getSerializableExtra(INTENT_FROM)) {
                SearchFromEnum.FROM_CATEGORY, SearchFromEnum.FROM_AGE -> "分类"
                SearchFromEnum.FROM_POP -> "门店-搜索"
                else -> if (category) "分类" else "搜索"
            }
            searchType = if (category) "分类" else "关键字"
            fromTag = text
            fromSubTag = if (category) text else null
            keyword = text
            this.isHistory = isHistory
        })
        promotion?.takeIf { it.promotion_id > 0 }?.let {
            fragment.setPopFilter(if (it.native_is_pop) "isPop:1" else "isPop:2")
            fragment.setSearchKey(it)
        }
        onResultFragment(fragment, key)
        fragment.setSearchType(cartType)
        fragment.setSearchHt(searchHt)
        searchHt = false
        show(fragment, TAG_RESULT)
    }

    /** A last word on the results page of key before it shows. */
    protected open fun onResultFragment(fragment: SearchResultFragment, key: String?) {}

    /** Each page starts with the search button; the results page puts its grid/list toggle there. */
    private fun show(fragment: Fragment, tag: String) {
        navigationController.setRightButton("搜索") { search(searchEdit.text.toString()) }
        supportFragmentManager.beginTransaction().replace(R.id.view_main, fragment, tag).commitAllowingStateLoss()
    }
}
