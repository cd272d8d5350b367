/*
 * Receives links keyed by "web" and only logs their url parameter at verbose level; it opens
 * nothing.
 */
package com.dorvino.pelvavik.comm.utils.urlfilter;

import android.content.Context;
import android.util.Log;

import com.dalsaza.libs.core.comm.bus.url.filter.BusBaseFilter;

import java.util.HashMap;

public class WEBFilter extends BusBaseFilter {
    @Override
    public String[] filterWhat() {
        return new String[]{"web"};
    }

    @Override
    public void onAction(Context context, HashMap<String, String> params, HashMap<String, Object> mInfo) {
        // Null params end the call before the lookup.
        if (params == null) {
            return;
        }
        String paramUrl = params.get("url");
        Log.v("filter", "处理web的filter:" + paramUrl);
    }
}
