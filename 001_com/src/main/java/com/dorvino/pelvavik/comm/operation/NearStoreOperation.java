/*
 * Sends the network requests for nearby stores: a store's banner, its activities and staff, stores
 * that stock given SKUs, and shop lists for scanning and searching. Each static method fills a
 * request object and posts it through a fresh LeHttpHelper; most endpoints hang off
 * LeConstant.API.URL_BASE, while staff uses the PHP base URL. Three getStoreList variants pass
 * null for the filters they don't use and feed a single eight-argument builder. Only the all-shops
 * list goes through a cache adapter, and only the staff call turns the raw listener result into an
 * OperationHandler.
 */
package com.dorvino.pelvavik.comm.operation;

import android.content.Context;

import com.dorvino.pelvavik.model.request.GetOrderShopsRequest;
import com.dorvino.pelvavik.model.request.NearStoreActivityRequest;
import com.dorvino.pelvavik.model.request.NearStoreBannerRequest;
import com.dorvino.pelvavik.model.request.NearStoreRequest;
import com.dorvino.pelvavik.model.request.ScanSearchShopListRequest;
import com.dorvino.pelvavik.model.request.ScanShopListRequest;
import com.dorvino.pelvavik.model.response.CaptureShopListResponse;
import com.dorvino.pelvavik.model.response.NearStoreActivityResponse;
import com.dorvino.pelvavik.model.response.NearStoreBannerResponse;
import com.dorvino.pelvavik.model.response.NearStoresResponse;
import com.dorvino.pelvavik.model.response.ScanSearchListResponse;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.HttpRequestInterface;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.dalsaza.libs.core.net.http.cache.RequestCacheAdapter;
import com.dalsaza.libs.core.net.http.cache.SimpleCacheAdapter;
import com.pelvavik.library.le_library.comm.handler.OperationHandler;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.model.RefreshCartsInfo;
import com.pelvavik.library.le_library.model.response.GetOrderShopsResponse;

import java.util.List;

/**
 * 附近门店
 */
public class NearStoreOperation {
    /**
     * 门店banner
     *
     * @param ctx
     * @param shop_id
     * @param listener
     */
    public static void getStoreBanner(Context ctx, final String shop_id, final RequestListener listener) {
        HttpRequestInterface interfaceHelper = new LeHttpHelper(ctx);
        NearStoreBannerRequest request = new NearStoreBannerRequest();
        request.shop_id = shop_id;
        String url = LeConstant.API.URL_BASE + "content/getNearbyShopImg/";
        interfaceHelper.post(url, request, NearStoreBannerResponse.class, listener);
    }

    /**
     * 获取门店活动列表
     *
     * @param ctx
     * @param shop_id
     * @param listener
     */
    public static void getStoreActivities(Context ctx, String shop_id, final RequestListener listener) {
        NearStoreActivityRequest request = new NearStoreActivityRequest();
        request.shop_id = shop_id;
        String url = LeConstant.API.URL_BASE + "user/getMessageMainSideShop/";
        new LeHttpHelper(ctx).post(url, request, NearStoreActivityResponse.class, listener);
    }

    /**
     * 获取导购列表
     *
     * @param ctx
     * @param shop_id
     * @param callback
     */
    public static void getStoreStaffs(Context ctx, final String shop_id, final String pager, final String page_size, final OperationHandler callback) {
        // Paging is passed as strings: pager goes into offset and page_size into limit, so how
        // they are read is up to the server.
        HttpRequestInterface helper = new LeHttpHelper(ctx);
        NearStoreRequest request = new NearStoreRequest();
        request.limit = page_size;
        request.offset = pager;
        request.shop_id = shop_id;
        helper.post(LeConstant.UrlConstant.PHP_URL_BASE + "staff/getStoreStaffs/", request, NearStoresResponse.class,
                new RequestListener() {

                    @Override
                    public void onHttpRequestComplete(String jsonData, HttpContext context) {
                        super.onHttpRequestComplete(jsonData, context);
                        // The response is cast before the code is checked, but on failure only the
                        // code and message reach the handler.
                        NearStoresResponse response = (NearStoresResponse) context.getResponseObject();
                        int code = context.code;
                        // Success here is code 0, compared as a literal rather than through
                        // LeConstant.CODE.
                        if (code == 0) {
                            callback.onCallback(response);
                        } else {
                            callback.onFailed(code, context.message);
                        }
                    }
                });
    }

    /**
     * 获取门店列表
     *
     * @param ctx
     * @param size
     * @param source_x
     * @param source_y
     * @param listener
     */
    public static void getStoreList(Context ctx, Integer size, String source_x, String source_y, final RequestListener listener) {
        // Looks up stores by count and position only; sku, area and the SKU list are sent as null.
        getStoreList(ctx, size, null, null, source_x, source_y, null, listener);
    }

    public static void getStoreListBySku(Context ctx, String sku, Integer shopAreaId, String sourceX, String sourceY, final RequestListener listener) {
        // Single-SKU lookup: size and the SKU list stay null, and shopAreaId narrows the area.
        getStoreList(ctx, null, sku, shopAreaId, sourceX, sourceY, null, listener);
    }

    public static void getStoreListBySkus(Context ctx, List<RefreshCartsInfo> skus, Integer shopAreaId, String sourceX, String sourceY, final RequestListener listener) {
        // Multi-SKU lookup for cart items: size and the single sku stay null, and the list goes
        // into skus.
        getStoreList(ctx, null, null, shopAreaId, sourceX, sourceY, skus, listener);
    }

    /**
     * 获取门店列表
     *
     * @param ctx
     * @param size
     * @param source_x
     * @param source_y
     * @param listener
     */
    public static void getStoreList(Context ctx, Integer size, String sku, Integer shop_area_id, String source_x, String source_y,List<RefreshCartsInfo> skus, final RequestListener listener) {
        // Every field is copied as given, null included, so each overload's choice of filter is
        // decided entirely by which arguments it leaves null.
        GetOrderShopsRequest request = new GetOrderShopsRequest();
        request.size = size;
        request.sku = sku;
        request.shop_area_id = shop_area_id;
        request.source_x = source_x;
        request.source_y = source_y;
        request.skus = skus;
        RequestOptions options = new RequestOptions("post");
        LeHttpHelper helper = new LeHttpHelper(ctx,options);
        String url =LeConstant.API.URL_BASE + "oto/areaShopStock/";
        helper.post(url, request, GetOrderShopsResponse.class, listener);
    }

    public static void requestAllShopList(Context ctx,ScanShopListRequest request,RequestListener listener) {
        RequestOptions requestOptions = new RequestOptions("get");
        // Unlike the other calls this one uses "get" options and a SimpleCacheAdapter, and its
        // result is parsed as ScanSearchListResponse, the same type the search call uses.
        RequestCacheAdapter adapter = new SimpleCacheAdapter(ctx,new LeHttpHelper(ctx,requestOptions));
        adapter.post(LeConstant.API.URL_BASE + "user/getAdderssShops/",request,ScanSearchListResponse.class,listener);
    }

    /**
     * 获取门店好友社交接口
     * @param ctx
     * @param request
     * @param listener
     */
    public static void requestShopList(Context ctx,ScanShopListRequest request,RequestListener listener) {
        RequestOptions requestOptions = new RequestOptions("post");
        // Posts the caller-built request directly with no cache; results parse as
        // CaptureShopListResponse.
        HttpRequestInterface adapter = new LeHttpHelper(ctx,requestOptions);
        adapter.post(LeConstant.API.URL_BASE + "shop/getLocationShops/",request,CaptureShopListResponse.class,listener);
    }

    public static void requestSearchList(Context ctx,ScanSearchShopListRequest request,RequestListener listener) {
        RequestOptions requestOptions = new RequestOptions("post");
        // The shop search takes a caller-built ScanSearchShopListRequest and returns the same
        // response type as requestAllShopList.
        HttpRequestInterface adapter = new LeHttpHelper(ctx,requestOptions);
        adapter.post(LeConstant.API.URL_BASE + "shop/queryShop/",request,ScanSearchListResponse.class,listener);
    }
}
