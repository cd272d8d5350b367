/*
 * Mutable search-list request holding query, filter and sort terms, paging, scene, channel,
 * coordinates and tracking data; every nullable field starts as null.
 */
package com.dorvino.pelvavik.model.request

import com.pelvavik.library.le_library.comm.collection.TrackNewVo

class SearchListRequest {
    //是否是门店商品
    var is_pop_shop: Boolean? = false
        get() = field

    //搜索条件
    var queryList : List<String>? = null
    //筛选条件
    var filterList: List<String>? = null
    //排序条件
    var sortList: List<String>? = null
    //当前页(位置)
    var start: Int = 0
    //每页显示商品条数
    var rows = 0
    var scene_type : String? = null
    /**
     * Copies is_pop_shop once at construction, so it starts as false; changing is_pop_shop later
     * does not update online_shop.
     */
    var online_shop : Boolean? = is_pop_shop
    var channel : Int = 0
    var latitude : String? = null
    var longitude : String? = null
    var shence : TrackNewVo? = null
}
