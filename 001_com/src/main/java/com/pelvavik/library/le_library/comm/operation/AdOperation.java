package com.pelvavik.library.le_library.comm.operation;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.dalsaza.libs.core.comm.bus.url.UrlParser;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelvavik.library.le_library.comm.handler.OperationHandler;
import com.pelvavik.library.le_library.comm.helper.ImageHelper;
import com.pelvavik.library.le_library.comm.network.HttpHelperBuilder;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.config.UrlProvider;
import com.pelvavik.library.le_library.model.BaseRequest;
import com.pelvavik.library.le_library.model.O2OAdInfoVo;
import com.pelvavik.library.le_library.model.OrderRecommendVo;
import com.pelvavik.library.le_library.model.response.O2OAdsListResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 广告位：content/getAdvertisement 拉取全部广告并缓存，按广告类型（O2OAdInfoVo.O2O_AD_TYPE_*，启动页 14）读取。
 * Within a type the ads are keyed by business_id (e.g. the category of a type-5 ad), "0" when the
 * ad has none.
 */
public class AdOperation {

    private static final String SP_NAME = "le_ads";
    private static final String KEY_ADS = "ad_list";
    private static final String KEY_CHANNEL_SRC = "channel_src";
    private static final String NO_BUSINESS = "0";

    private static SharedPreferences sp(Context context) {
        return context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /** 拉取广告并替换缓存（下次读取生效） */
    public static void requestO2oAds(final Context context) {
        if (context == null) return;
        HttpHelperBuilder.getSilentHttpHelper(context).post(UrlProvider.getB2cUrl("content/getAdvertisement"), new BaseRequest(),
                O2OAdsListResponse.class, new RequestListener() {
                    @Override
                    public void onHttpRequestSuccess(String url, HttpContext httpContext) {
                        O2OAdsListResponse response = httpContext.getResponseObject();
                        if (response != null && response.ad_list != null) {
                            sp(context).edit().putString(KEY_ADS, new Gson().toJson(response.ad_list)).apply();
                        }
                    }
                });
    }

    private static List<O2OAdInfoVo> cachedAds(Context context, String type) {
        List<O2OAdInfoVo> result = new ArrayList<>();
        if (context == null) return result;
        String json = sp(context).getString(KEY_ADS, null);
        if (TextUtils.isEmpty(json)) return result;
        try {
            List<O2OAdInfoVo> all = new Gson().fromJson(json, new TypeToken<List<O2OAdInfoVo>>() {
            }.getType());
            for (O2OAdInfoVo ad : all) {
                if (ad != null && type != null && type.equals(ad.type)) result.add(ad);
            }
        } catch (RuntimeException ignored) {
        }
        return result;
    }

    private static String key(O2OAdInfoVo ad) {
        return TextUtils.isEmpty(ad.business_id) ? NO_BUSINESS : ad.business_id;
    }

    /** 某类型的广告，每个 business_id 一条（第一条） */
    public static HashMap<String, O2OAdInfoVo> getO2oAdsCache(Context context, String type) {
        HashMap<String, O2OAdInfoVo> map = new HashMap<>();
        for (O2OAdInfoVo ad : cachedAds(context, type)) {
            if (!map.containsKey(key(ad))) map.put(key(ad), ad);
        }
        return map;
    }

    /** 某类型的广告，按 business_id 分组 */
    public static HashMap<String, List<O2OAdInfoVo>> getO2oAdListCache(Context context, String type) {
        HashMap<String, List<O2OAdInfoVo>> map = new HashMap<>();
        for (O2OAdInfoVo ad : cachedAds(context, type)) {
            List<O2OAdInfoVo> list = map.get(key(ad));
            if (list == null) map.put(key(ad), list = new ArrayList<>());
            list.add(ad);
        }
        return map;
    }

    /** 把该类型的广告图放进 imageView，点击打开广告链接；没有广告时隐藏 */
    public static void loadAdIntoImageView(final Context context, String type, ImageView imageView) {
        if (imageView == null) return;
        final O2OAdInfoVo ad = getO2oAdsCache(context, type).get(NO_BUSINESS);
        if (ad == null || TextUtils.isEmpty(ad.url)) {
            imageView.setVisibility(View.GONE);
            return;
        }
        imageView.setVisibility(View.VISIBLE);
        ImageHelper.with(context).load(ad.url, 0).into(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(ad.link)) UrlParser.getInstance().parser(context, ad.link);
            }
        });
    }

    /** 用户来源渠道（服务器下发，之后随统计上报） */
    public static String getChannelSrc(Context context) {
        return sp(context).getString(KEY_CHANNEL_SRC, null);
    }

    public static void setChannelSrc(Context context, String src) {
        sp(context).edit().putString(KEY_CHANNEL_SRC, src).apply();
    }

    /** 到家订单支付成功页的推荐商品（O2O product/getOrderRecommend） */
    public static void getO2oOrderRecommend(Context context, final OperationHandler<List<OrderRecommendVo>> handler) {
        HttpHelperBuilder.getSilentHttpHelper(context).post(LeConstant.API.URL_BASE_O2O + "product/getOrderRecommend/", new BaseRequest(),
                OrderRecommendVo[].class, new RequestListener() {
                    @Override
                    public void onHttpRequestComplete(String url, HttpContext httpContext) {
                        OrderRecommendVo[] list = httpContext.getResponseObject();
                        if (httpContext.code == LeConstant.CODE.CODE_OK && list != null) {
                            handler.onCallback(java.util.Arrays.asList(list));
                        } else {
                            handler.onFailed(httpContext.code, httpContext.message);
                        }
                    }
                });
    }
}
