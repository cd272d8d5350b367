/*
 * Extends BasePagingRequest with six more mutable fields.
 */
package com.pelvavik.library.le_library.model.request

class ProductRecomRequest : BasePagingRequest() {

    /**
     * The only non-null field here; it defaults to 0 rather than null.
     */
    var is_pop:Int = 0
    var is_promotion:Int? = null
    var personal_scene_id:Int? = null
    var pop_shop_id:String? = null
    var scene_category_id:String? = null
    var scene_type:String? = null
}
