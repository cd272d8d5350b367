/*
 * Sends links matching the shop login path to UserOperation.checkAndLogin and ignores their
 * params.
 */
package com.dorvino.pelvavik.comm.utils.urlfilter;

import android.content.Context;

import com.dorvino.pelvavik.comm.operation.UserOperation;
import com.dalsaza.libs.core.comm.bus.url.filter.BusBaseFilter;

import java.util.HashMap;

public class LoginFilter extends BusBaseFilter {
    @Override
    public String[] filterWhat() {
        return new String[]{"m.shop.example/login"};
    }

    @Override
    public void onAction(Context context, HashMap<String, String> params, HashMap<String, Object> mInfo) {
        UserOperation.checkAndLogin(context);
    }
}
