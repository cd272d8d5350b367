package com.dorvino.pelvavik.comm.helper;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.dalsaza.libs.core.comm.hotfix.HotFixResponse;
import com.dalsaza.libs.core.comm.hotfix.HotFixVo;
import com.dalsaza.libs.core.comm.utils.AppUtils;
import com.dalsaza.libs.core.comm.utils.ChannelUtil;
import com.dalsaza.libs.core.comm.utils.GsonHelper;
import com.dalsaza.libs.core.comm.utils.LogUtils;
import com.pelvavik.library.le_library.comm.network.comm.user.TokenOperation;
import com.pelvavik.library.le_library.config.LeSettingInfo;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 热修复：版本检查返回的 hotfix_url 指向一份热修复配置（HotFixResponse）。与本机相符的条目
 * （版本、渠道、机型、用户、系统版本，空条件不限）的 hotfixMap 和配置的 bus_mapping 并入设置的
 * bus_mapping，由 LeIntentFilter 把出问题的原生页面改走映射的地址。
 */
public class HotFixHelper {

    public static void loadHotFix(final Context context, String hotfixUrl) {
        if (TextUtils.isEmpty(hotfixUrl)) {
            return;
        }
        new OkHttpClient().newCall(new Request.Builder().url(hotfixUrl).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.i("hotfix", "hotfix load failed: " + e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    apply(context, GsonHelper.build().fromJson(response.body().string(), HotFixResponse.class));
                } catch (RuntimeException e) {
                    LogUtils.i("hotfix", "hotfix config unreadable: " + e);
                }
            }
        });
    }

    private static synchronized void apply(Context context, HotFixResponse config) {
        if (config == null || LeSettingInfo.get().setting == null || LeSettingInfo.get().setting.bus_mapping == null) {
            return;
        }
        Map<String, String> mapping = LeSettingInfo.get().setting.bus_mapping;
        if (config.bus_mapping != null) {
            mapping.putAll(config.bus_mapping);
        }
        if (config.hotFixList == null) {
            return;
        }
        for (HotFixVo vo : config.hotFixList) {
            if (vo.hotfixMap != null && matches(vo.version, AppUtils.getAppVersion(context)) && matches(vo.channel, ChannelUtil.getChannel(context))
                    && matches(vo.model, Build.MODEL) && matches(vo.uid, TokenOperation.getUserId(context))
                    && (TextUtils.isEmpty(vo.dversioncode) || vo.dversioncode.equals(String.valueOf(Build.VERSION.SDK_INT)))) {
                mapping.putAll(vo.hotfixMap);
            }
        }
    }

    private static boolean matches(String[] allowed, String value) {
        return allowed == null || allowed.length == 0 || Arrays.asList(allowed).contains(value);
    }
}
