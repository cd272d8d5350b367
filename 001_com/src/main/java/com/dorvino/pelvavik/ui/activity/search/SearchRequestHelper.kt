/*
 * Builds search request parameters as three lists of "key:value" strings. They are stored under
 * "query", "filter" and "sort" in one insertion-ordered map and read back through queryList,
 * filterList and sortList. Typed setters route to shared helpers that first drop earlier entries
 * for their key, so repeated calls replace a condition rather than stack it. A list left empty is
 * stored as null, so the getters then return null, not an empty list. clear wipes everything;
 * resetFilterList replaces only the filters.
 */
package com.dorvino.pelvavik.ui.activity.search

/**
 * 搜索请求参数
 */
class SearchRequestHelper {
    /**
     * The getters hand out the live lists held here, so changes made by callers show up in later
     * requests.
     */
    private val map = LinkedHashMap<String, MutableList<String>?>()

    val queryList: MutableList<String>?
        get() = map["query"]

    val filterList: MutableList<String>?
        get() = map["filter"]

    val sortList: MutableList<String>?
        get() = map["sort"]


    fun setFilter(key: String, vararg query: String) {
        val list: MutableList<String> = map["filter"] ?: ArrayList()
        // Removes every entry whose text starts with key, including entries of other keys that
        // share that prefix.
        list.removeAll { it.startsWith(key) }
        val sb = StringBuilder()
        for ((i, v) in query.withIndex()) {
            if (i != 0) {
                sb.append(" OR ")
            }
            sb.append(v)
        }
        if (sb.isNotEmpty()) {
            // Values are joined with OR, e.g. ("category", "1", "2") gives "category:(1 OR 2)" and
            // a single "1" gives "category:1"; with no values the old entry is only removed.
            list.add(if (query.size > 1) "$key:($sb)" else "$key:$sb")
        }
        map["filter"] = if (list.isEmpty()) null else list
    }

    /**
     * 设置分类过滤
     */
    fun setFilterOfCategory(vararg query: String) {
        setFilter("category", *query)
    }

    /**
     * 设置品牌过滤
     */
    fun setFilterOfBrand(vararg query: String) {
        setFilter("mfctcode", *query)
    }

    /**
     * 设置价格过滤
     */
    fun setFilterOfPrice(vararg query: String) {
        // Uses at most the first two values as a low-high pair, writing an empty end as *: ("",
        // "100") gives "price:*-100", ("50") gives "price:50", and further values are ignored.
        val list: MutableList<String> = map["filter"] ?: ArrayList()
        list.removeAll { it.startsWith("price") }
        val sb = StringBuilder()
        for ((i, v) in query.withIndex()) {
            if (i > 1) break
            if (i != 0) sb.append("-")
            sb.append(v.ifEmpty { "*" })
        }
        if (sb.isNotEmpty()) {
            list.add("price:$sb")
        }
        map["filter"] = if (list.isEmpty()) null else list
    }

    /**
     * 设置使用年龄过滤
     */
    fun setFilterOfUsingAge(vararg query: String) {
        setFilter("usingAge", *query)
    }


    /**
     * 设置年龄过滤
     */
    fun setFilterOfAge(query: String) {
        // Writes the same value to both keys, e.g. "12" yields "startmonth:12" and "endmonth:12".
        setFilter("startmonth", query)
        setFilter("endmonth", query)
    }

    /**
     * 设置海淘过滤
     */
    fun setFilterOfHt(query: Boolean = true) {
        setFilter("ishaitao", if (query) "1" else "0")
    }

    /**
     * 向已有的过滤条件列表追加一个条件
     */
    fun setFilter(query: String) {
        // Appends as given, without removing same-key entries; if no filter list exists yet, the
        // call does nothing.
        map["filter"]?.add(query)
    }


    private fun setQuery(key: String, query: String?) {
        val list: MutableList<String> = map["query"] ?: ArrayList()
        list.removeAll { it.startsWith(key) }
        // A null query only removes the key's entry, e.g. setQueryOfFlash(null) clears any
        // pelvavik_flash condition.
        query?.let { list.add("$key:$it") }
        map["query"] = if (list.isEmpty()) null else list
    }

    /**
     * 设置品牌查询
     */
    fun setQueryOfBrandId(query: String) {
        setQuery("mfctcode", query)
    }

    /**
     * 设置分类查询
     */
    fun setQueryOfCategoryId(query: String) {
        setQuery("ctyids", query)
    }

    /**
     * 设置关键字查询
     */
    fun setQueryOfKeyword(query: String) {
        setQuery("comblex_search", query)
    }

    /**
     * 设置POP店铺查询
     */
    fun setQueryOfPop(query: String) {
        setQuery("isPop", query)
    }

    /**
     * 设置前置仓查询
     */
    fun setQueryOfShopIdList(query: String) {
        setQuery("shopIdList", query)
    }

    /**
     * 设置秒杀查询
     */
    fun setQueryOfFlash(query: String?) {
        setQuery("pelvavik_flash", query)
    }

    /**
     * 设置满就送查询
     */
    fun setQueryOfMeet(query: String?) {
        setQuery("isMeet", query)
    }

    /**
     * 设置活动查询
     */
    fun setQueryOfPromotionId(query: String) {
        setQuery("promotionidList", query)
    }

    /**
     * 设置其他字段的查询
     */
    fun setQueryOfKeyValue(key: String, query: String) {
        setQuery(key, query)
    }


    private fun setSort(key: String, query: String) {
        val list: MutableList<String> = map["sort"] ?: ArrayList()
        // Only one sort is kept: the first call adds it and later calls overwrite index 0, so
        // sortList stays non-null until clear.
        if (list.isEmpty()) {
            list.add("$key:$query")
        } else {
            list[0] = "$key:$query"
        }
        map["sort"] = if (list.isEmpty()) null else list
    }

    /**
     * 设置按综合排序
     */
    fun setSortOfComprehensive() {
        setSort("comprehensive", "false") // true:从低到高 false:由高到低
    }

    /**
     * 设置按最新排序
     */
    fun setSortOfNew() {
        setSort("addtime", "false") // true:从低到高 false:由高到低
    }

    /**
     * 设置按热销排序
     */
    fun setSortOfSale() {
        setSort("prodcutsellamount", "false") // true:从低到高 false:由高到低
    }

    /**
     * 设置按价格排序
     */
    fun setSortOfPrice(up: Boolean = true) {
        setSort("price", if (up) "true" else "false") // true:从低到高 false:由高到低
    }

    fun setSortOfBrokerage(up: Boolean = true) {
        setSort("brokerage", if (up) "true" else "false") // true:从低到高 false:由高到低
    }

    /**
     * 清空
     */
    fun clear() {
        map.clear()
    }

    /**
     * 重置过滤条件列表
     */
    fun resetFilterList(query: List<String>? = null) {
        // The list is copied so later changes stay in this helper; null clears all filters.
        map["filter"] = query?.let { ArrayList(it) }
    }

}
