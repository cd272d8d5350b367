package com.dalsaza.libs.core.comm.bus.url.filter;

import android.content.Context;

import java.util.HashMap;

/**
 * A handler of links registered with UrlParser: filterWhat names what it handles (the host of an
 * app-scheme link such as "native"/"action", or "host/path" prefixes of web links), onAction gets
 * the link's query parameters (plus "_url_path") and the caller's extra data.
 */
public abstract class BusBaseFilter {

    public abstract String[] filterWhat();

    public abstract void onAction(Context context, HashMap<String, String> params, HashMap<String, Object> data);
}
