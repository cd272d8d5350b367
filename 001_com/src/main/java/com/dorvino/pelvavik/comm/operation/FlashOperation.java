/*
 * Resolves the flash-delivery home page for a chosen place and keeps the resulting shop id in
 * shared preferences. checkAddress turns a PoiInfo into a LocationVo and calls
 * requestLightingHomePage. On success it saves the shop id, posts the address name and a finish
 * event for FlashHomeSelectAddressActivity over BusManager, and closes the calling screen unless
 * it is LightningHomeActivity. getFlashShopId and saveFlashShopId share the FLASH_HOME_SHOP_ID
 * key; "-1" is written for an empty id and returned for a null context.
 */
package com.dorvino.pelvavik.comm.operation;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.model.PoiInfo;
import com.dorvino.pelvavik.ui.activity.flash.FlashHomeSelectAddressActivity;
import com.dorvino.pelvavik.ui.activity.flash.LightningHomeActivity;
import com.dalsaza.libs.core.comm.bus.BusManager;
import com.dalsaza.libs.core.comm.utils.ToastUtils;
import com.dalsaza.libs.core.dao.BaseProvider;
import com.dalsaza.libs.core.dao.SharedPreferencesProvider;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.UrlProvider;
import com.pelvavik.library.le_library.model.LocationVo;
import com.pelvavik.library.le_library.model.request.LightingHomePageRequest;
import com.pelvavik.library.le_library.model.response.LightingHomePageResponse;
import com.pelvavik.library.le_library.ui.BaseActivity;

public class FlashOperation {
    private final static String FLASH_HOME_SHOP_ID = "FLASH_HOME_SHOP_ID";

    /**
     * The context is cast to BaseActivity to show and dismiss the progress dialog, so it must be
     * one. user_select_location is set to 1, and the empty address_id is ignored because a
     * location is always passed.
     */
    public static void checkAddress(final Context context, PoiInfo poiInfo) {
        ((BaseActivity) context).getDialogHUB().showTransparentProgress();
        LocationVo vo = new LocationVo();
        vo.user_select_location = 1;
        vo.longitude = String.valueOf(poiInfo.location.getLongitude());
        vo.latitude = String.valueOf(poiInfo.location.getLatitude());
        vo.poi_name = poiInfo.name;
        vo.poi_address = poiInfo.address;
        requestLightingHomePage(context, vo, "", new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String requestUrl, @NonNull HttpContext httpContext) {
                super.onHttpRequestComplete(requestUrl, httpContext);
                ((BaseActivity) context).getDialogHUB().dismiss();
                int resCode = httpContext.code;
                // Code 0 saves the shop id and broadcasts the events. Code 99998 shows the server
                // message. Any other code only dismisses the progress dialog.
                if (resCode == 0) {
                    LightingHomePageResponse lightingHomePageResponse = (LightingHomePageResponse) httpContext.getResponseObject();
                    FlashOperation.saveFlashShopId(context, lightingHomePageResponse.shop_id);
                    BusManager.getDefault().postEvent("EVENT_SELECT_FLASH_LOCATION", lightingHomePageResponse.address_name);
                    BusManager.getDefault().postEvent("EVENT_FINISH_ACTIVITY", FlashHomeSelectAddressActivity.class.getName());
                    if (!isHome(context)) {
                        ((BaseActivity) context).finish();
                    }
                } else if (resCode == 99998) {
                    ToastUtils.showMessage(context, httpContext.message);
                }
            }
        });
    }

    private static boolean isHome(Context context) {
        return context instanceof LightningHomeActivity;
    }


    /**
     * location_info takes precedence, and address_id is sent only when location_info is null. The
     * request type is "post".
     */
    public static void requestLightingHomePage(Context context, LocationVo location_info, String address_id, RequestListener requestListener) {
        RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        LeHttpHelper httpHelper = new LeHttpHelper(context, options);
        LightingHomePageRequest homePageRequest = new LightingHomePageRequest();
        if (location_info != null) {
            homePageRequest.location_info = location_info;
        } else {
            homePageRequest.address_id = address_id;
        }
        httpHelper.post(UrlProvider.Companion.getB2cUrl("user/homepage"), homePageRequest, LightingHomePageResponse.class, requestListener);
    }

    /**
     * Returns "-1" without reading storage when context is null; otherwise returns whatever is
     * cached under the key.
     */
    public static String getFlashShopId(Context context) {
        if (context == null) {
            return "-1";
        }
        BaseProvider.Provider provider = new SharedPreferencesProvider().getProvider(context);
        return provider.getCache(FLASH_HOME_SHOP_ID);
    }

    /**
     * An empty or null shopId is stored as "-1", so readers see the same value as for a missing
     * context.
     */
    public static void saveFlashShopId(Context context, String shopId) {
        BaseProvider.Provider provider = new SharedPreferencesProvider().getProvider(context);
        if (!TextUtils.isEmpty(shopId)) {
            provider.putCache(FLASH_HOME_SHOP_ID, shopId);
        } else {
            provider.putCache(FLASH_HOME_SHOP_ID, "-1");
        }
    }
}
