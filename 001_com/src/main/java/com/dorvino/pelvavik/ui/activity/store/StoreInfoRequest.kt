/*
 * Holds the parameters of a store info request, and address_id starts unset.
 */
package com.dorvino.pelvavik.ui.activity.store

class StoreInfoRequest(
        var unlogin_id: Int?,
        var shop_id: Int?,
        var longitude:String?,
        var latitude:String?,
        var streetName:String?,
        var buildingName:String?
) {
    var address_id: Int? = null
}
