package com.dalsaza.libs.core.comm.bus.url.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.dalsaza.libs.core.comm.utils.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Public routes: the @Router names of the manifest's activities (scheme://name?k=v opens the
 * activity), and fallback routes added with addRoute for links no name matches.
 */
public class UrlRoute {

    public interface Route {
        /** True when the route opened the url. */
        boolean onRoute(Context context, String url);
    }

    private static final UrlRoute INSTANCE = new UrlRoute();
    private static final List<Route> ROUTES = new ArrayList<>();
    private final Map<String, String> routeMap = new HashMap<>();

    public static UrlRoute getInstance() {
        return INSTANCE;
    }

    public static void addRoute(Route route) {
        if (route != null) ROUTES.add(route);
    }

    /** Reads the @Router names of the activities the manifest declares. */
    public void initRouteMap(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (info.activities == null) return;
            for (ActivityInfo activity : info.activities) {
                try {
                    Router router = Class.forName(activity.name).getAnnotation(Router.class);
                    if (router != null) routeMap.put(router.value(), activity.name);
                } catch (Throwable ignored) {
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    /** The activity class registered under a route name, or null. */
    public String getRouteClass(String name) {
        return routeMap.get(name);
    }

    /** Opens an app link whose host is a route name; false when it is not one. */
    public boolean routeByName(Context context, String url) {
        if (TextUtils.isEmpty(url)) return false;
        Uri uri = Uri.parse(url);
        if (!RouterBuilder.getDefaultScheme().equalsIgnoreCase(uri.getScheme())) return false;
        String className = uri.getHost() == null ? null : routeMap.get(uri.getHost());
        if (className == null) return false;
        Intent intent = new Intent();
        intent.setClassName(context, className);
        for (Map.Entry<String, String> e : UrlUtil.getUrlQuery(url).entrySet()) intent.putExtra(e.getKey(), e.getValue());
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    /** Opens url by route name, else by the first added route that accepts it. */
    public boolean push(Context context, String url) {
        if (routeByName(context, url)) return true;
        for (Route route : ROUTES) {
            if (route.onRoute(context, url)) return true;
        }
        return false;
    }
}
