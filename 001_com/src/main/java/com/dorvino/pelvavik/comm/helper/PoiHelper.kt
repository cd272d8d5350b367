/*
 * Converts AMap search results, either a PoiItem or an input Tip, into the app's PoiInfo by
 * copying the name, address and coordinates.
 */
package com.dorvino.pelvavik.comm.helper

import com.amap.api.services.core.PoiItem
import com.amap.api.services.help.Tip
import com.dorvino.pelvavik.model.PoiInfo

object PoiHelper {

    fun poiItem2PoiInfo(item: PoiItem): PoiInfo {
        val poi = PoiInfo()
        poi.name = item.title
        poi.address = item.snippet
        poi.location = item.latLonPoint
        return poi
    }

    /**
     * A Tip supplies name, address and point, where a PoiItem supplies title, snippet and
     * latLonPoint.
     */
    fun tip2PoiInfo(item: Tip): PoiInfo {
        val poi = PoiInfo()
        poi.name = item.name
        poi.address = item.address
        poi.location = item.point
        return poi
    }

}
