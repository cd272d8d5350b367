/*
 * Builds search queries from stored settings and posts them to the product query endpoint, handing
 * the parsed response to a caller's listener. One shared instance holds the search key, type,
 * value, sort and filter list set through its setters, and both request methods read them at call
 * time, so settings must be in place first. requestFilter fetches manufacturer and category
 * facets; requestProduct fetches one page of products.
 */
package com.dorvino.pelvavik.comm.provider;

import android.content.Context;
import android.text.TextUtils;

import com.dorvino.pelvavik.model.request.KeywordFilterRequest;
import com.dorvino.pelvavik.model.request.SearchCategoryRequest;
import com.dorvino.pelvavik.model.response.KeywordFilterResponse;
import com.dorvino.pelvavik.model.response.SearchCategoryResponse;
import com.dalsaza.libs.core.net.http.RequestListener;
import com.dalsaza.libs.core.net.http.RequestOptions;
import com.pelvavik.library.le_library.comm.network.LeHttpHelper;
import com.pelvavik.library.le_library.config.LeConstant;

import java.util.ArrayList;
import java.util.List;

public class SearchResultProvider {


    /**
     * Each prefix below is joined directly to the search key, so a category key 12 becomes the
     * query ctyids:12.
     */
    public static final String SEARCH_TYPE_DEFAULT = "comblex_search:";
    public static final String SEARCH_TYPE_CATEGROY = "ctyids:";
    public static final String SEARCH_TYPE_PROMOTION = "promotionidList:";
    public static final String SEARCH_TYPE_BRAND = "mfctcode:";

    private static SearchResultProvider instance;
    private String sort;
    private List<String> filterList;
    private String searchKey;
    private String searchType;
    private String searchValue;

    private SearchResultProvider() {
    }

    public static synchronized SearchResultProvider getInstance() {
        if (instance == null) {
            instance = new SearchResultProvider();
        }
        return instance;
    }

    /**
     * An unrecognized or null type yields an empty query. For brand, an empty key also gives an
     * empty string rather than the bare prefix: key A1 returns mfctcode:A1.
     */
    private String getQueryListBySearchKey() {
        if ("comblex".equals(searchType)){
            return SEARCH_TYPE_DEFAULT+searchKey;
        } else if ("category".equals(searchType)){
            return SEARCH_TYPE_CATEGROY+searchKey;
        } else if ("promotion".equals(searchType)){
            return SEARCH_TYPE_PROMOTION+searchKey;
        } else if ("brand".equals(searchType)){
            if (!TextUtils.isEmpty(searchKey)){
                return SEARCH_TYPE_BRAND+searchKey;
            } else{
                return "";
            }
        } else{
            return "";
        }
    }

    public void requestFilter(Context context, RequestListener listener) {
        RequestOptions options = new RequestOptions();
        options.setRequestType("post");
        LeHttpHelper helper = new LeHttpHelper(context, options);
        SearchCategoryRequest request = new SearchCategoryRequest();
        // Asks for facet counts on the manufacturer name and category fields, alongside the same
        // single query used for products.
        request.facetOn = 1;
        request.queryList = new ArrayList<>();
        String queryString = getQueryListBySearchKey();
        request.queryList.add(queryString);
        request.facetList = new ArrayList<>();
        request.facetList.add("mfctnames");
        request.facetList.add("category");

        helper.doPost(LeConstant.API.URL_BASE + "solr/product/productQuery/", request, SearchCategoryResponse.class,
                listener);
    }

    public void requestProduct(Context context, int pageIndex, RequestListener listener) {
        RequestOptions options = new RequestOptions();
        options.setRequestType("post");

        KeywordFilterRequest request = new KeywordFilterRequest();
        // pageIndex is passed through unchanged as start, with a fixed page size of 20 rows.
        request.start = pageIndex;
        request.rows = 20;
        request.queryList = new ArrayList<>();
        String queryString = getQueryListBySearchKey();
        request.queryList.add(queryString);
        if (request.filterList == null) {
            request.filterList = new ArrayList<>();
        }
        // These three default filters carry only the field prefix, with no value.
        request.filterList.add("category:");
        request.filterList.add("mfctcode:");
        request.filterList.add("price:");
        // A nonempty searchValue adds the same value as both start and end month, so value 6 adds
        // startmonth:6 and endmonth:6.
        if (!TextUtils.isEmpty(searchValue)){
            request.filterList.add("startmonth:"+searchValue);
            request.filterList.add("endmonth:"+searchValue);
        }

        request.sortList = new ArrayList<>();
        request.sortList.add(sort);

        // a filter list set from outside replaces the default filters
        if (filterList != null && !filterList.isEmpty()) {
            request.filterList = filterList;
        }

        LeHttpHelper helper = new LeHttpHelper(context, options);
        helper.doPost(LeConstant.API.URL_BASE + "solr/product/productQuery/", request, KeywordFilterResponse.class,
                listener);
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setFilterList(List<String> filterList) {
        this.filterList = filterList;
    }

    /**
     * Unless type is comblex, category, promotion or brand, later requests are sent with an empty
     * query string.
     */
    public void setSearchKey(String key,String type,String searchValue) {
        this.searchKey = key;
        this.searchType = type;
        this.searchValue = searchValue;
    }

}
