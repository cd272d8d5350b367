package com.dalsaza.libs.core.comm.bus.url;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.dalsaza.libs.core.comm.bus.url.filter.BusBaseFilter;
import com.dalsaza.libs.core.comm.bus.url.route.RouterBuilder;
import com.dalsaza.libs.core.comm.bus.url.route.UrlRoute;
import com.dalsaza.libs.core.comm.utils.LogUtils;
import com.dalsaza.libs.core.comm.utils.UrlUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The link router. parser(context, url) hands a link to the registered filter that names it:
 * <ul>
 * <li>an app link (any scheme but http/https) goes to the filter naming its host
 * (scheme://native?native=..., scheme://action?action=...);</li>
 * <li>a web link goes to the filter naming its host/path exactly, or its host/path without the
 * last segment (that segment, without ".html", is passed as "_url_path"); a name without a dot
 * also matches a web link whose last segment it is. The whole address beats the last segment, the
 * last segment beats the parent; among equals the longest name wins.</li>
 * </ul>
 * Links no filter takes are tried as @Router names (UrlRoute). Special links (putSpacialMap) are
 * replaced first. Returns true when the link was handled, false to let the caller load it.
 */
public class UrlParser {
    /** Data key of the intent passed to parser(context, url, intent). */
    public static final String KEY_INTENT = "intent";
    /** Parameter holding the part of a web link after the matched name. */
    public static final String KEY_URL_PATH = "_url_path";

    private static final UrlParser INSTANCE = new UrlParser();
    private final List<BusBaseFilter> filters = new ArrayList<>();
    private final Map<String, String> spacialMap = new LinkedHashMap<>();

    public static UrlParser getInstance() {
        return INSTANCE;
    }

    public synchronized void registerFilters(BusBaseFilter... newFilters) {
        if (newFilters == null) return;
        for (BusBaseFilter f : newFilters) {
            if (f != null && !filters.contains(f)) filters.add(f);
        }
    }

    /** Links whose address ends with key are handled as uri instead. */
    public synchronized void putSpacialMap(String key, String uri) {
        spacialMap.put(key, uri);
    }

    /** scheme://what?what=value with the app's scheme. */
    public String buildUri(String what, String value) {
        return RouterBuilder.getDefaultScheme() + "://" + what + "?" + what + "=" + Uri.encode(value == null ? "" : value);
    }

    public boolean parser(Context context, String url) {
        return parser(context, url, null);
    }

    public boolean parser(Context context, String url, Intent intent) {
        if (context == null || TextUtils.isEmpty(url)) return false;
        url = url.trim();
        HashMap<String, Object> data = new HashMap<>();
        if (intent != null) {
            data.put(KEY_INTENT, intent);
            Bundle extras = intent.getExtras();
            if (extras != null) {
                for (String k : extras.keySet()) data.put(k, extras.get(k));
            }
        }
        HashMap<String, String> params = UrlUtil.getUrlQuery(url);

        String special = findSpecial(context, url);
        if (special != null) {
            HashMap<String, String> specialParams = UrlUtil.getUrlQuery(special);
            if (!params.containsKey("url")) specialParams.put("url", url);
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (!specialParams.containsKey(e.getKey())) specialParams.put(e.getKey(), e.getValue());
            }
            url = special;
            params = specialParams;
        }

        Match match = match(url);
        if (match != null) {
            if (match.urlPath != null) params.put(KEY_URL_PATH, match.urlPath);
            LogUtils.i("urlparser", "url: " + url + " -> " + match.filter.getClass().getName());
            match.filter.onAction(context, params, data);
            return true;
        }
        return UrlRoute.getInstance().routeByName(context, url);
    }

    /** The filter a link goes to, with the rest of the web path; null when none takes it. */
    private synchronized Match match(String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        String host = uri.getHost() == null ? "" : uri.getHost().toLowerCase();
        boolean web = scheme.equals("http") || scheme.equals("https");
        if (!web && scheme.isEmpty()) {
            // "host/path" without a scheme is read as a web link
            Uri withScheme = Uri.parse("http://" + url);
            host = withScheme.getHost() == null ? "" : withScheme.getHost().toLowerCase();
            uri = withScheme;
            web = true;
        }
        String path = uri.getPath() == null ? "" : trimSlashes(uri.getPath());
        String full = path.isEmpty() ? host : host + "/" + path;
        int cut = full.lastIndexOf('/');
        String parent = cut < 0 ? null : full.substring(0, cut);
        String last = cut < 0 ? null : full.substring(cut + 1);

        Match best = null;
        for (BusBaseFilter filter : filters) {
            String[] names = filter.filterWhat();
            if (names == null) continue;
            for (String n : names) {
                if (TextUtils.isEmpty(n)) continue;
                String name = trimSlashes(n.toLowerCase());
                String urlPath = null;
                int rank = 0;
                if (!web) {
                    if (name.equals(host)) rank = 3;
                } else if (name.equals(full)) {
                    rank = 3;
                } else if (!name.contains(".") && name.equals(last)) {
                    rank = 2;
                } else if (name.equals(parent)) {
                    rank = 1;
                    urlPath = stripHtml(last);
                }
                if (rank > 0 && (best == null || rank > best.rank || rank == best.rank && name.length() > best.length)) {
                    best = new Match(filter, urlPath, name.length(), rank);
                }
            }
        }
        return best;
    }

    /** The special link whose key ends the address, unless it names the calling screen itself. */
    private synchronized String findSpecial(Context context, String url) {
        int q = url.indexOf('?');
        String address = trimSlashes(q < 0 ? url : url.substring(0, q));
        for (Map.Entry<String, String> e : spacialMap.entrySet()) {
            if (TextUtils.isEmpty(e.getKey()) || !address.endsWith(trimSlashes(e.getKey()))) continue;
            String target = UrlUtil.getUrlQuery(e.getValue()).get("native");
            if (target != null && target.equals(context.getClass().getName())) continue;
            return e.getValue();
        }
        return null;
    }

    private static String trimSlashes(String s) {
        int a = 0, b = s.length();
        while (a < b && s.charAt(a) == '/') a++;
        while (b > a && s.charAt(b - 1) == '/') b--;
        return s.substring(a, b);
    }

    private static String stripHtml(String segment) {
        if (segment == null) return null;
        if (segment.endsWith(".html")) return segment.substring(0, segment.length() - 5);
        if (segment.endsWith(".htm")) return segment.substring(0, segment.length() - 4);
        return segment;
    }

    private static class Match {
        final BusBaseFilter filter;
        final String urlPath;
        final int length;
        final int rank;

        Match(BusBaseFilter filter, String urlPath, int length, int rank) {
            this.filter = filter;
            this.urlPath = urlPath;
            this.length = length;
            this.rank = rank;
        }
    }
}
