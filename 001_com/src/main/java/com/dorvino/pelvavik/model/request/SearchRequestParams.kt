/*
 * Search parameters with non-null defaults for price, url, type, start and isPop; all other fields
 * stay null until the caller sets them.
 */
package com.dorvino.pelvavik.model.request

import java.util.HashMap

class SearchRequestParams {
    /**
     * 搜索条件
     */
    var comblex_search: String? = null
    /**
     * 筛选条件
     */
    var filter: HashMap<String, List<String>>? = null
    /**
     * Defaults to a price range with no upper bound unless the caller narrows it.
     */
    var price: String = "0-*"
    var category: String? = null
    var mfctcode: String? = null
    var startmonth: String? = null
    var endmonth: String? = null
    /**
     * Endpoint path sent with the parameters, defaulting to the product query path.
     */
    var url: String = "solr/product/newProductQuery"
    var type: Int? = 1
    /**
     * Paging start defaults to 1 here, while the other search requests default to 0.
     */
    var start: Int = 1
    var shop_id: String? = null
    var shopIdList: String? = null

    var popShopId: Int? = null

    //0，自营，1，店铺，2，门店
    var isPop: Int = 2

    var is_pop_shop: Boolean = false

    var promotion_id: Int? = null

    var ctyids: String? = null

    /*
     0:从品牌找同款，1,非品牌找同款
      */
    var source: Int? = null
}
