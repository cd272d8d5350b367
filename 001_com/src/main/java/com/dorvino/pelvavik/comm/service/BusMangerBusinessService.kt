/*
 * Sets up URL handling when installed. It registers URL filters with the shared UrlParser and maps
 * two special paths to built URIs. It then adds a route that opens web URLs in WebViewActivity,
 * initializes the route map and sets the default scheme. Uninstall only calls the default.
 */
package com.dorvino.pelvavik.comm.service

import android.content.Context
import com.pelvavik.library.le_library.comm.filter.LeIntentFilter
import com.dorvino.pelvavik.comm.utils.urlfilter.ActionFilter
import com.dorvino.pelvavik.comm.utils.urlfilter.LeWebFilter
import com.dorvino.pelvavik.comm.utils.urlfilter.LoginFilter
import com.dorvino.pelvavik.comm.utils.urlfilter.ProductFilter
import com.dorvino.pelvavik.comm.utils.urlfilter.SearchFilter
import com.dorvino.pelvavik.comm.utils.urlfilter.WEBFilter
import com.dorvino.pelvavik.ui.activity.WebViewActivity
import com.dorvino.pelvavik.ui.activity.user.BabyWebViewActivity
import com.dalsaza.libs.core.comm.bus.url.UrlParser
import com.dalsaza.libs.core.comm.bus.url.route.RouterBuilder
import com.dalsaza.libs.core.comm.bus.url.route.UrlRoute
import com.dalsaza.libs.core.comm.utils.UrlUtil
import com.pelvavik.library.le_library.service.IBusinessService

class BusMangerBusinessService : IBusinessService {

    override fun install(context: Context) {
        super.install(context)

        /**
         * 以下属于App内部逻辑
         */
        UrlParser.getInstance().registerFilters(LeIntentFilter(), WEBFilter(), ActionFilter())
        UrlParser.getInstance().registerFilters(ProductFilter(), SearchFilter(), LeWebFilter(), LoginFilter())
        // finish_webview is mapped to a URI built from action and finish_self; baby/infolist is
        // mapped to a native URI naming BabyWebViewActivity.
        UrlParser.getInstance().putSpacialMap("finish_webview", UrlParser.getInstance().buildUri("action", "finish_self"))
        UrlParser.getInstance().putSpacialMap("baby/infolist", UrlParser.getInstance().buildUri("native", BabyWebViewActivity::class.java.name))
        
        /**
         * 公开路由设置
         */
        UrlRoute.addRoute { _, url ->
            if (UrlUtil.isUrl(url)) {
                // Any string UrlUtil accepts as a URL opens in WebViewActivity, and the route
                // reports it as handled.
                WebViewActivity.push(context, url)
                return@addRoute true
            }
            // Non-URL input returns false, marking it as not handled by this route.
            return@addRoute false
        }
        UrlRoute.getInstance().initRouteMap(context)
        RouterBuilder.setDefaultScheme("pelvavik")
    }

    override fun unInstall(context: Context) {
        super.unInstall(context)
    }

}
