package com.pelvavik.library.le_library.comm.grand.utils;

import android.content.Context;

import com.pelvavik.library.le_library.comm.collection.AppTrackHelper;
import com.pelvavik.library.le_library.comm.grand.modle.GrandFieldVo;

import java.util.HashMap;
import java.util.List;

/**
 * 推荐系统的用户行为上报（浏览、点击、加购、购买、搜索...），经统计出口发出
 */
public class GrandUtil {

    private static void report(Context context, String action, Object... keyValues) {
        HashMap<String, Object> properties = new HashMap<>();
        properties.put("action", action);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) properties.put((String) keyValues[i], keyValues[i + 1]);
        }
        AppTrackHelper.onEvent(context, "grand", properties);
    }

    private static void reportItems(Context context, String action, String scene, List<GrandFieldVo> items) {
        if (items == null) return;
        for (GrandFieldVo item : items) {
            report(context, action, "itemid", item.itemid, "action_num", item.action_num, "rec_requestid", item.rec_requestid,
                    "scene_type", scene != null ? scene : item.scene_type, "keyword", item.keyword, "search_cateid", item.search_cateid);
        }
    }

    public static void requestSimple(Context context, String action, String sku) {
        report(context, action, "itemid", sku);
    }

    public static void requestMultiple(Context context, String action, List<GrandFieldVo> items) {
        reportItems(context, action, null, items);
    }

    public static void requestRecommend(Context context, String sku, String scene, String requestId) {
        report(context, "rec_click", "itemid", sku, "scene_type", scene, "rec_requestid", requestId);
    }

    public static void requestProduct(Context context, String sku, String scene, String requestId) {
        report(context, "view", "itemid", sku, "scene_type", scene, "rec_requestid", requestId);
    }

    public static void requestCart(Context context, String sku, String scene, String requestId, String keyword, Integer searchTypeId) {
        report(context, "cart", "itemid", sku, "scene_type", scene, "rec_requestid", requestId, "keyword", keyword, "search_cateid", searchTypeId);
    }

    public static void requestSearchClick(Context context, String sku, String keyword, String scene, String requestId, Integer searchTypeId) {
        report(context, "search_click", "itemid", sku, "keyword", keyword, "scene_type", scene, "rec_requestid", requestId, "search_cateid", searchTypeId);
    }

    public static void requestSearchShow(Context context, String scene, List<GrandFieldVo> items) {
        reportItems(context, "search_show", scene, items);
    }

    public static void requestSearch(Context context, String keyword, String requestId, String scene, Integer status) {
        report(context, "search", "keyword", keyword, "rec_requestid", requestId, "scene_type", scene, "status", status);
    }

    public static void requestCategorySearch(Context context, String category, String requestId, String scene, String keyword, Integer status) {
        report(context, "category_search", "category", category, "rec_requestid", requestId, "scene_type", scene, "keyword", keyword, "status", status);
    }

    public static void requestPromotionSearch(Context context, String promotion, String requestId, String scene, String keyword, Integer status) {
        report(context, "promotion_search", "promotion", promotion, "rec_requestid", requestId, "scene_type", scene, "keyword", keyword, "status", status);
    }
}
