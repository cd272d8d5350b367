/*
 * Builds and sends the home-page network requests: the category menu with its data, a preview of
 * it, paged product modules, guess-you-like and may-like lists, recommended brands and the
 * functional entries box. Each static method creates a LeHttpHelper, sometimes wraps it in a cache
 * adapter, fills a request object and posts it to a b2c URL. Several methods turn the raw
 * RequestListener result into OperationHandler or OperationListener calls by comparing
 * context.code with CODE_OK. The preview method reuses the first method's request building with
 * caching turned off. The methods hold no fields of their own; they read A/B flags, the unlogin id
 * and the last location from other helpers.
 */
package com.dorvino.pelvavik.comm.operation;

import android.Manifest;
import android.content.Context;

import androidx.annotation.NonNull;

import com.dorvino.pelvavik.model.request.HomePageBrandRecommendRequest;
import com.dorvino.pelvavik.model.request.HomePageIndexRequest;
import com.dorvino.pelvavik.model.request.ProductPagerModelRequest;
import com.dorvino.pelvavik.model.response.CateGoryBrandRecommendResponse;
import com.dorvino.pelvavik.model.response.HomePageModelResponse;
import com.dorvino.pelvavik.model.response.ProductPagerModelResponse;
import com.dorvino.pelvavik.model.response.UserCenterBoxResponse;
import com.dorvino.pelvavik.ui.activity.store.StoreOperation;
import com.dorvino.pelvavik.ui.fragment.homepage.homemodel.NewImageBannerModelAdapter;
import com.dalsaza.libs.core.comm.permission.PermissionManager;
import com.dalsaza.libs.core.comm.utils.ObjectUtils;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.HttpRequestInterface;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.dalsaza.libs.core.net.http.cache.AutoCacheAdapter;
import com.dalsaza.libs.core.net.http.cache.RequestCacheAdapter;
import com.dalsaza.libs.core.net.http.cache.SimpleCacheAdapter;
import com.pelvavik.library.le_library.comm.handler.OperationHandler;
import com.pelvavik.library.le_library.comm.helper.LocationHelper;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.operation.BaseRequestOperation;
import com.pelvavik.library.le_library.comm.utils.TestABUtil;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.config.UrlProvider;
import com.pelvavik.library.le_library.model.BaseRequest;
import com.pelvavik.library.le_library.model.request.BasePagingRequest;
import com.pelvavik.library.le_library.model.response.GuessLikeListResponse;
import com.pelvavik.library.le_library.model.response.HomePageMayLikeResponse;

import java.util.HashMap;

/**
 * 调用接口的公共类
 */
public class HomePageOperation {

    /**
     * 获取首页的大菜单和关联数据
     *
     * @param ctx
     * @param callback
     */
    public static void requestHomePageCateAndData(Context ctx, final String url, final String msg_type,final HomePageTestAb abValue, boolean canUseCache, RequestListener callback) {
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.setRequestType("get");
        // Helper toasts are switched off, so the outcome of this load reaches the user only
        // through the caller's listener.
        requestOptions.toastDisplay(false);
        HttpRequestInterface helper = new LeHttpHelper(ctx, requestOptions);
        // Only when canUseCache is true is the helper wrapped in a RequestCacheAdapter; otherwise
        // the post goes straight through LeHttpHelper.
        if (canUseCache) {
            helper = new RequestCacheAdapter(ctx, helper) {
                @Override
                public String getCacheKey(String url, Object request) {
                    // The key combines the URL with the category, so each category gets its own
                    // cache entry, e.g. url "U" and msg_type "7" give "U&msg_type=7". Body fields
                    // such as the A/B flags and coordinates are not part of the key, so requests
                    // that differ only in those share one entry.
                    return url + "&msg_type" + "=" + msg_type;
                }
            };
        }
        HomePageIndexRequest request = new HomePageIndexRequest();
        // The category id in the body is the same msg_type value that the cache key uses.
        request.category_id = msg_type;
        // Each A/B flag falls back to a fixed default when no test value is stored: "pelvavik" for
        // shouye_from, "0" for is_auto and has_near_shop.
        request.test_ab = TestABUtil.getTestInStringFlag(ctx, "shouye_from", "pelvavik");
        // The banner A/B value comes from the banner adapter rather than TestABUtil, so its
        // default is decided there.
        request.banner_test_ab = NewImageBannerModelAdapter.getBannerAbTest(ctx);
        request.auto_test_ab = TestABUtil.getTestInStringFlag(ctx, "is_auto", "0");
        request.has_near_shop = TestABUtil.getTestInStringFlag(ctx, "has_near_shop", "0");
        request.unlogin_id = StoreOperation.INSTANCE.getUnLoginId();
        // Coordinates are filled only when fine location permission is granted; without it
        // xcoordinate and ycoordinate keep whatever defaults HomePageIndexRequest gives them.
        if(PermissionManager.checkPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION)){
            LocationHelper.LocationVo vo = LocationHelper.getInstance().locationObject;
            //已经获取位置信息
            if(vo.longitude != 0 && vo.latitude != 0){
                request.xcoordinate = vo.longitude+"";
                request.ycoordinate = vo.latitude+"";
            }else{
                //未获取位置时使用默认坐标
                request.xcoordinate = "116.499639";
                request.ycoordinate = "39.921001";
            }
        }
        helper.post(url, request, HomePageModelResponse.class, callback);
    }




    /**
     * This overload takes no category or A/B input: it posts an empty BaseRequest to the
     * getNewIndex endpoint through an AutoCacheAdapter. It reports CODE_OK as onCallback with the
     * parsed response and any other code as onFailed with the server message.
     */
    public static void requestHomePageCateAndData(Context ctx, final OperationHandler<HomePageModelResponse> callback) {
        HttpRequestInterface helper = new LeHttpHelper(ctx);
        RequestCacheAdapter cacheAdapter = new AutoCacheAdapter(ctx, helper);
        RequestListener listener = new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String jsonData, @NonNull HttpContext context) {
                super.onHttpRequestComplete(jsonData, context);
                int code = context.code;
                if (code == LeConstant.CODE.CODE_OK) {
                    HomePageModelResponse response = context.getResponseObject();
                    callback.onCallback(response);
                } else {
                    callback.onFailed(code, context.message);
                }
            }
        };

        cacheAdapter.post(UrlProvider.Companion.getB2cUrl("content/getNewIndex/"), new BaseRequest(), HomePageModelResponse.class, listener);
    }

    /**
     * 首页类目预览页面
     * @param ctx
     * @param msg_type
     * @param callback
     */
    public static void requestHomePreviewDataList(Context ctx, final String msg_type, final OperationHandler<HomePageModelResponse> callback) {
        // Passes a null A/B holder and canUseCache false, so preview data is never served from the
        // msg_type cache key. The body is still built the same way (A/B flags, unlogin id,
        // location), only the endpoint differs.
        requestHomePageCateAndData(ctx, UrlProvider.getB2cUrl("content/getNewIndexPre/"), msg_type, null, false, new RequestListener(){
            @Override
            public void onHttpRequestComplete(@NonNull String jsonData, @NonNull HttpContext context) {
                super.onHttpRequestComplete(jsonData, context);
                int code = context.code;
                if (code == LeConstant.CODE.CODE_OK) {
                    HomePageModelResponse response = context.getResponseObject();
                    callback.onCallback(response);
                } else {
                    callback.onFailed(code, context.message);
                }
            }
        });
    }

    /**
     * 获取商品模块列表
     *
     * @param ctx
     * @param id
     * @param tm_id
     * @param page_index
     * @param callback
     */
    public static void requestProductList(Context ctx, int id, int tm_id, final int page_index, RequestListener callback) {
        ProductPagerModelRequest request = new ProductPagerModelRequest();
        request.page_index = page_index;
        // Page size is fixed at 10. page_index is forwarded unchanged, so the caller decides where
        // paging starts.
        request.page_size = 10;
        request.setId(id);
        request.setTm_id(tm_id);
        HttpRequestInterface helper = new LeHttpHelper(ctx);
        helper.post(UrlProvider.getB2cUrl("content/getPageHomeProductList/"), request, ProductPagerModelResponse.class, callback);
    }

    /**
     * 获取猜你喜欢数据
     * @param ctx
     * @param callback
     */
    public static void requestGuessLikeList(Context ctx, final RequestListener callback) {
        // The "post" request type is set explicitly on the options, and the body is an empty
        // BaseRequest.
        RequestOptions options = new RequestOptions("post");
        HttpRequestInterface helper = new LeHttpHelper(ctx, options);
        helper.post(UrlProvider.getB2cUrl("content/getDynamicIndex"), new BaseRequest(), GuessLikeListResponse.class, callback);
    }


    public static void requestHomePageMayLikeData(Context ctx, final int page_index, final int is_daguan_data, final OperationHandler<HomePageMayLikeResponse> callback) {
        HttpRequestInterface helper = new LeHttpHelper(ctx);
        // May-like pages hold 20 items, twice the product-module page size above.
        BasePagingRequest request = new BasePagingRequest(page_index, 20);
        request.is_daguan_data = is_daguan_data;
        RequestListener listener = new RequestListener() {
            @Override
            public void onHttpRequestComplete(@NonNull String jsonData, @NonNull HttpContext context) {
                super.onHttpRequestComplete(jsonData, context);
                int code = context.code;
                if (code == LeConstant.CODE.CODE_OK) {
                    HomePageMayLikeResponse response = context.getResponseObject();
                    // The is_daguan_data value is saved only after a successful response and
                    // before the callback runs, so the stored value reflects the last request that
                    // succeeded.
                    TestABUtil.saveRequestMayLikeTestAb(ctx, is_daguan_data);
                    callback.onCallback(response);
                } else {
                    callback.onFailed(code, context.message);
                }
            }
        };

        helper.post(UrlProvider.getB2cUrl("content/getLikeInfo/"), request, HomePageMayLikeResponse.class, listener);
    }

    /**
     * 获取首页推荐品牌接口（头部）
     * @param ctx
     * @param categoryId
     * @param callback
     */
    public static void requestBrandRecommend(Context ctx, String categoryId, final OperationHandler<CateGoryBrandRecommendResponse> callback){
        HttpRequestInterface helper = new LeHttpHelper(ctx);
        // Cache entries are keyed per category, e.g. url "U" and categoryId "12" give
        // "U&categoryId=12".
        HttpRequestInterface cacheAdapter =  new RequestCacheAdapter(ctx, helper) {
            @Override
            public String getCacheKey(String url, Object request) {
                return url + "&categoryId=" + categoryId;
            }
        };

        HomePageBrandRecommendRequest request = new HomePageBrandRecommendRequest();
        request.pro_category_id = categoryId;
        cacheAdapter.post(UrlProvider.Companion.getB2cUrl("content/getBrandRecommend/"), request ,CateGoryBrandRecommendResponse.class, new RequestListener(){

            @Override
            public void onHttpRequestComplete(String jsonData, HttpContext context) {
                super.onHttpRequestComplete(jsonData, context);
                int code = context.code;
                if (code == LeConstant.CODE.CODE_OK) {
                    CateGoryBrandRecommendResponse response = (CateGoryBrandRecommendResponse) context.getResponseObject();
                    // A null brand_list is replaced with an empty HashMap, so on success the
                    // handler always receives a non-null map.
                    if (ObjectUtils.isNull(response.brand_list)) {
                        response.brand_list = new HashMap<>();
                    }
                    callback.onCallback(response);
                } else {
                    callback.onFailed(code, context.message);
                }
            }
        });
    }

    /**
     * 获取首页个人中心接口
     * @param ctx
     * @param callBack
     */
    public static void requestFunctionalList(Context ctx, final BaseRequestOperation.OperationListener<UserCenterBoxResponse> callBack){
        RequestOptions requestOptions = new RequestOptions();
        // The request is tied to the calling activity's lifetime and shows no toast, and responses
        // go through a SimpleCacheAdapter.
        requestOptions.setCancelIfActivityFinish(true);
        requestOptions.toastDisplay(false);
        HttpRequestInterface helper = new LeHttpHelper(ctx, requestOptions);
        RequestCacheAdapter cacheAdapter = new SimpleCacheAdapter(ctx, helper);
        cacheAdapter.post(UrlProvider.getB2cUrl("content/getFunctional/"), new BaseRequest(), UserCenterBoxResponse.class, new RequestListener(){
            @Override
            public void onHttpRequestComplete(@NonNull String jsonData, @NonNull HttpContext context) {
                super.onHttpRequestComplete(jsonData, context);
                // Every path ends in onCallBack and onFailed is never used. A non-OK code or a
                // null functional_list both yield an empty UserCenterBoxResponse, so the listener
                // cannot tell a failure from an empty result.
                if(context.code == LeConstant.CODE.CODE_OK){
                    UserCenterBoxResponse response = context.getResponseObject();
                    if (ObjectUtils.isNotNull(response.functional_list)) {
                        callBack.onCallBack(response);
                    }else{
                        callBack.onCallBack(new UserCenterBoxResponse());
                    }
                }else{
                    callBack.onCallBack(new UserCenterBoxResponse());
                }
            }
        });
    }


    /**
     * Holds A/B values with defaults: "pelvavik" for product, which matches the shouye_from
     * fallback above, "daguan" for banner, and "0" for auto and near-shop.
     */
    public static class HomePageTestAb {
       public String product_test_ab = "pelvavik";
        public String banner_test_ab = "daguan";
        public String auto_test_ab = "0";
        public String has_near_shop = "0";
    }
}
