/*
 * Wraps product-related calls: it posts for product basics, search suggestions and hot keywords
 * through LeHttpHelper, and it keeps small client state in SharedPreferences through BaseProvider.
 * Chat product lists and per-spm search histories are stored as Gson JSON strings and read back by
 * matching getters, which treat an empty stored string as absent and return null. Search history
 * is kept most-recent-first and is capped at SEARCH_HISTORY_COUNT entries. Network replies reach
 * callers either through a RequestListener or through an OperationListener, and the
 * OperationListener is only invoked when the response header reports res_code 0.
 */
package com.dorvino.pelvavik.comm.operation;

import android.content.Context;
import android.text.TextUtils;

import com.dorvino.pelvavik.model.request.ProductSearchAutoWordRequest;
import com.dorvino.pelvavik.model.request.SearchChannelRequest;
import com.dorvino.pelvavik.model.request.SimpleProductDetailsRequest;
import com.dorvino.pelvavik.model.response.ProductSearchAutoWordResponse;
import com.dorvino.pelvavik.model.response.ProductSearchHotKeyResponse;
import com.dorvino.pelvavik.model.response.SimpleProductDetailsResponse;
import com.google.gson.reflect.TypeToken;
import com.dalsaza.libs.core.comm.utils.GsonHelper;
import com.dalsaza.libs.core.dao.BaseProvider;
import com.dalsaza.libs.core.dao.SharedPreferencesProvider;
import com.dalsaza.libs.core.net.http.HttpContext;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.dalsaza.libs.core.net.http.cache.SimpleCacheAdapter;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.comm.operation.BaseRequestOperation;
import com.pelvavik.library.le_library.comm.utils.TestABUtil;
import com.pelvavik.library.le_library.config.LeConstant;
import com.pelvavik.library.le_library.config.UrlProvider;
import com.pelvavik.library.le_library.model.ProductBaseVo;

import java.util.ArrayList;
import java.util.List;

public class ProductOperation extends BaseRequestOperation {

    /**
     * Key prefix for search history. The spm argument is appended to it, so each spm value keeps a
     * separate history and the no-spm overloads use the bare prefix.
     */
    public final String CACHE_SEARCH_HISTORY = "product_search_history";

    public final String CACHE_CHAT_PRODUCT_DATA = "CACHE_CHAT_PRODUCT_DATA";

    private static ProductOperation instance;

    /**
     * Maximum number of words that addProductSearchHistory lets the list reach.
     */
    private final int SEARCH_HISTORY_COUNT = 9;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static ProductOperation getInstance() {
        if (null == instance) {
            instance = new ProductOperation();
        }
        return instance;
    }


    /**
     * 获取商品默认信息（标题、主图、优惠价等）
     */
    public static void getProductBaseInfo(Context context, String sku, int shopId, RequestListener listener) {
        RequestOptions options = new RequestOptions();
        options.setRequestType("post");

        String url = UrlProvider.getB2cUrl("lyproduct/getSMGProductInfo/");
        // Queries a single sku: the request's sku array always has exactly one element, paired
        // with the given shop id, and the parsed SimpleProductDetailsResponse goes to the
        // listener.
        SimpleProductDetailsRequest request = new SimpleProductDetailsRequest();
        request.setSkus(new String[]{sku});
        request.setShop_id(shopId);

        LeHttpHelper httpHelper = new LeHttpHelper(context, options);
        httpHelper.post(url, request, SimpleProductDetailsResponse.class, listener);
    }

    public void clearChatProductData(Context context) {
        BaseProvider.Provider provider = new SharedPreferencesProvider().getProvider(context);
        // Writes an empty string instead of removing the key; getChatProductData treats that as no
        // data and returns null.
        provider.putCache(CACHE_CHAT_PRODUCT_DATA, "");
    }

    public void setChatProductData(Context context, ArrayList<ProductBaseVo> data) {
        BaseProvider.Provider provider = new SharedPreferencesProvider().getProvider(context);
        provider.putCache(CACHE_CHAT_PRODUCT_DATA, GsonHelper.build().toJson(data));
    }


    public ArrayList<ProductBaseVo> getChatProductData(Context context) {
        BaseProvider.Provider provider = new SharedPreferencesProvider().getProvider(context);
        String cacheStr = provider.getCache(CACHE_CHAT_PRODUCT_DATA);
        if (TextUtils.isEmpty(cacheStr)) {
            return null;
        }
        // The TypeToken carries the element type, so the JSON array is read back as ProductBaseVo
        // entries rather than untyped maps.
        return GsonHelper.build().fromJson(cacheStr, new TypeToken<List<ProductBaseVo>>(){}.getType());
    }


    public void clearProductSearchHistory(Context context, String spm) {
        BaseProvider.Provider provider = new SharedPreferencesProvider().getProvider(context);
        provider.putCache(CACHE_SEARCH_HISTORY + spm, "");
    }

    public void clearProductSearchHistory(Context context) {
        clearProductSearchHistory(context, "");
    }

    public ProductSearchHistory getProductSearchHistory(Context context, String spm) {
        BaseProvider.Provider provider = new SharedPreferencesProvider().getProvider(context);
        String historysStr = provider.getCache(CACHE_SEARCH_HISTORY + spm);
        // A key that was never written and a key cleared to an empty string both give null, so
        // callers must handle null and not only an empty list.
        if (TextUtils.isEmpty(historysStr)) {
            return null;
        }
        return GsonHelper.build().fromJson(historysStr, ProductSearchHistory.class);
    }

    /**
     * Reads the stored history for spm, puts historyWord at index 0 and writes the whole object
     * back under the same spm key. For example, [a,b,c] plus b gives [b,a,c], and nine entries
     * a..i plus j gives [j,a..h] with i dropped.
     */
    public void addProductSearchHistory(Context context, String historyWord, String spm) {
        BaseProvider.Provider provider = new SharedPreferencesProvider().getProvider(context);
        ProductSearchHistory searchHistory = getProductSearchHistory(context, spm);
        if (searchHistory == null) {
            searchHistory = new ProductSearchHistory();
            searchHistory.historys = new ArrayList<>();
        }
        // The list compares with equals, so an existing word is removed at its first position and
        // re-added at the front, which leaves the size unchanged.
        if (searchHistory.historys.contains(historyWord)) {
            //有这个数据
            for (int i = 0; i < searchHistory.historys.size(); i++) {
                if (searchHistory.historys.get(i).equals(historyWord)) {
                    searchHistory.historys.remove(i);
                    break;
                }
            }
            searchHistory.historys.add(0, historyWord);
        } else {
            // At or above the cap, the new word goes in front and one element is removed from the
            // end, so the list never grows past the size it already had.
            if (searchHistory.historys.size() >= SEARCH_HISTORY_COUNT) {
                searchHistory.historys.add(0, historyWord);
                //超过上限
                searchHistory.historys.remove(searchHistory.historys.size() - 1);//去除最后的数据
            } else {
                searchHistory.historys.add(0, historyWord);
            }

        }

        // Serializes the whole holder object, so the stored JSON has a single historys array.
        provider.putCache(CACHE_SEARCH_HISTORY + spm, GsonHelper.build().toJson(searchHistory));
    }

    public void setProductModel(Context context, boolean isGirdView) {
        BaseProvider.Provider provider = new SharedPreferencesProvider().getProvider(context);
        // Stored under the fixed key isGridView, which getIsGridView reads.
        provider.putCache("isGridView", isGirdView);
    }

    public Boolean getIsGridView(Context context) {
        BaseProvider.Provider provider = new SharedPreferencesProvider().getProvider(context);
        // Returns true when nothing has been stored, so grid view is the initial mode.
        if (provider.getCache("isGridView", Boolean.class) == null) {
            return true;
        } else {
            return provider.getCache("isGridView", Boolean.class);
        }
    }

    public void getAutoWord(final Context context, final String key, final OperationListener<ProductSearchAutoWordResponse> callback) {

        // The channel sent with the request comes from the searchSource2 AB test flag, and is 0
        // when that flag is unset.
        int channel = TestABUtil.getTestInIntFlag(context, "searchSource2", 0);
        RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        options.toastDisplay(false);

        ProductSearchAutoWordRequest searchAutoWordRequest = new ProductSearchAutoWordRequest();
        searchAutoWordRequest.suggest = key;
        searchAutoWordRequest.channel = channel;
        LeHttpHelper helper = new LeHttpHelper(context, options);
        helper.doPost(LeConstant.API.URL_BASE + "solr/product/getSuggest/", searchAutoWordRequest, ProductSearchAutoWordResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String url, HttpContext httpContext) {
                super.onHttpRequestComplete(url, httpContext);
                ProductSearchAutoWordResponse response = (ProductSearchAutoWordResponse) httpContext.getResponseObject();
                // The callback runs only for res_code 0; for any other code it is never called, so
                // callers receive no failure signal.
                if (response.header.res_code == 0) {
                    callback.onCallBack(response);
                }
            }
        });
    }

    public void getHotKeys(final Context context, final OperationListener<String[]> callback) {
        int channel = TestABUtil.getTestInIntFlag(context, "searchSource2", 0);
        RequestOptions options = new RequestOptions();
        options.setRequestType("get");

        LeHttpHelper leHttpHelper = new LeHttpHelper(context, options);

        SimpleCacheAdapter adapter = new SimpleCacheAdapter(context, leHttpHelper);
        SearchChannelRequest channelRequest = new SearchChannelRequest();
        channelRequest.channel = channel;
        adapter.doPost(LeConstant.API.URL_BASE + "product/searchKeyword/", channelRequest, ProductSearchHotKeyResponse.class, new RequestListener() {
            @Override
            public void onHttpRequestComplete(String url, HttpContext httpContext) {
                super.onHttpRequestComplete(url, httpContext);
                ProductSearchHotKeyResponse response = (ProductSearchHotKeyResponse) httpContext.getResponseObject();
                if (response.header.res_code == 0) {
                    // Only the hot_words array from the body is passed on, and only when res_code
                    // is 0.
                    callback.onCallBack(response.body.hot_words);
                }
            }
        });

    }


    /**
     * Holder that Gson serializes for one history list. Its field starts as an empty list.
     */
    public class ProductSearchHistory {
        public List<String> historys = new ArrayList<>();
    }

}
