// Stands in for the shop's API gateway: the shopping guide paths (staff detail, search, staff products, following a guide).
// The guides are stores.json's staff (as StoreApi reads them: shop.json's stores with stores.json's details added),
// each with its store; staff.json adds the guide's IM account, share link and recommended products. Kept here:
// who follows which guide (im/followStaff, im/removeFriend) and each user's own guide (user/getUserStaffRelation,
// user/setUserStaffRelation), which once set is final.
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

final class StaffApi {
    /** res_code: no guide with the asked id. */
    static final int CODE_NO_STAFF = 310001;
    /** res_code: the user's guide is already set and cannot change. */
    static final int CODE_STAFF_FINAL = 310002;

    private StaffApi() {
    }

    static void register(ApiServer s) {
        JsonObject more = ShopData.resource("staff.json").getAsJsonObject("staff");
        // staff_id -> the guide (StaffVo fields, with its store)
        Map<String, JsonObject> staff = staff(s.data, more);
        // staff_id -> user_ids following the guide
        Map<String, Set<String>> fans = new HashMap<>();
        // user_id -> staff_id of the user's own guide
        Map<String, String> own = new HashMap<>();

        // GuideInfoRequest -> GuideInfoResponse: the guide, its recommended-product and fans counters, whether the caller follows it
        s.route("php/staff/getStaffDetail", c -> {
            JsonObject st = guide(staff, c.str("staff_id"));
            JsonObject b = new JsonObject(), u = c.user();
            b.add("staff_info", vo(st));
            b.addProperty("recommend_count", products(more, st).size());
            b.addProperty("fans_count", fans.getOrDefault(id(st), new LinkedHashSet<>()).size());
            b.addProperty("is_follow", u != null && fans.getOrDefault(id(st), new LinkedHashSet<>()).contains(uid(u)) ? 1 : 0);
            return b;
        });
        // SearchGuideRequest (search_key URI-encoded; offset = page from 1, limit = stores a page) -> SearchGuideResponse:
        // the stores with guides whose name, real name or id holds the key (all a store's guides when the store name holds it)
        s.route("php/staff/searchStaff", c -> {
            String key = decoded(c.str("search_key")).trim().toLowerCase(Locale.ROOT);
            JsonObject u = c.user();
            Map<String, JsonArray> byStore = new LinkedHashMap<>();
            for (JsonObject st : staff.values()) {
                String store = str(st, "staff_store");
                boolean hit = key.isEmpty() || store.toLowerCase(Locale.ROOT).contains(key) || id(st).equals(key)
                        || str(st, "nick_name").toLowerCase(Locale.ROOT).contains(key) || str(st, "real_name").toLowerCase(Locale.ROOT).contains(key);
                if (!hit) continue;
                JsonObject vo = vo(st);
                // 1 followed, 0 not (a logged-out caller follows no one)
                vo.addProperty("is_follow", u != null && fans.getOrDefault(id(st), new LinkedHashSet<>()).contains(uid(u)) ? 1 : 0);
                byStore.computeIfAbsent(store, k -> new JsonArray()).add(vo);
            }
            JsonArray shops = new JsonArray();
            for (Map.Entry<String, JsonArray> e : byStore.entrySet()) {
                JsonObject shop = new JsonObject();
                shop.addProperty("shop_name", e.getKey());
                shop.add("shop_staffs", e.getValue());
                shops.add(shop);
            }
            int limit = c.num("limit", 5) > 0 ? c.num("limit", 5) : 5;
            JsonObject page = StartRoutes.page(shops, Math.max(1, c.num("offset", 1)), limit), b = new JsonObject();
            b.add("shops", page.get("list"));
            b.addProperty("total_page", (shops.size() + limit - 1) / limit);
            return b;
        });
        // GuideInfoProductsRequest (offset = page from 1, limit) -> GuideInfoProductsResponse: the guide's recommended products, a page
        s.route("php/staff/getStaffProducts", c -> {
            JsonObject st = guide(staff, c.str("staff_id"));
            JsonArray all = new JsonArray();
            for (JsonElement e : products(more, st)) {
                JsonObject rec = e.getAsJsonObject(), p = c.data.product(rec.get("sku").getAsString());
                if (p == null) continue;
                JsonObject vo = new JsonObject();
                vo.addProperty("product_id", p.get("sku").getAsString());
                vo.addProperty("product_sku", p.get("sku").getAsString());
                vo.add("product_name", p.get("name"));
                vo.add("product_image", p.get("image"));
                vo.addProperty("product_money", p.get("price").getAsString());
                // the product's page (as a product share link: the share base + sku)
                vo.addProperty("product_url", "${base}product/" + p.get("sku").getAsString() + ".html");
                vo.add("product_info", rec.get("info"));
                vo.add("product_lables", rec.has("labels") ? rec.get("labels") : new JsonArray());
                all.add(vo);
            }
            int limit = c.num("limit", 10) > 0 ? c.num("limit", 10) : 10;
            JsonObject page = StartRoutes.page(all, Math.max(1, c.num("offset", 1)), limit), b = new JsonObject();
            b.add("products", page.get("list"));
            b.addProperty("total_page", (all.size() + limit - 1) / limit);
            return b;
        });
        // GuideInfoFollowRequest: follow_status is the caller's current state - "0" (not following) follows, "1" stops following
        s.route("php/im/followStaff", c -> {
            JsonObject u = c.requireUser(), st = guide(staff, c.str("staff_id"));
            Set<String> f = fans.computeIfAbsent(id(st), k -> new LinkedHashSet<>());
            if (c.num("follow_status", 0) == 1) f.remove(uid(u));
            else f.add(uid(u));
            return new JsonObject();
        });
        // GuideInfoFollowRequest: the caller no longer follows the guide (removes it from the caller's contacts)
        s.route("php/im/removeFriend", c -> {
            JsonObject u = c.requireUser(), st = guide(staff, c.str("staff_id"));
            fans.computeIfAbsent(id(st), k -> new LinkedHashSet<>()).remove(uid(u));
            return new JsonObject();
        });
        // BaseRequest -> UserGuiderRelationFetchResponse: the user's own guide; staff_id 0 and status 1 (one may be named) when none is set
        s.route("user/getUserStaffRelation", c -> relation(staff, own.get(uid(c.requireUser()))));
        // UserGuiderRelationRequest(staff_id) -> UserGuiderRelationFetchResponse: sets the user's own guide, which then is final
        s.route("user/setUserStaffRelation", c -> {
            JsonObject u = c.requireUser(), st = guide(staff, c.str("staff_id"));
            String mine = own.get(uid(u));
            if (mine != null && !mine.equals(id(st))) throw new ApiServer.ApiError(CODE_STAFF_FINAL, "已绑定专属顾问，不能修改");
            own.put(uid(u), id(st));
            return relation(staff, id(st));
        });
    }

    private static JsonObject relation(Map<String, JsonObject> staff, String staffId) {
        JsonObject b = new JsonObject();
        JsonObject st = staffId == null ? null : staff.get(staffId);
        // 1: found, and the only guide of the user (or, with staff_id 0, none yet and one may be named)
        b.addProperty("status", 1);
        b.addProperty("staff_id", st == null ? 0 : Integer.parseInt(id(st)));
        b.addProperty("is_final", st == null ? "0" : "1");
        if (st != null) b.add("staff_info", vo(st));
        return b;
    }

    /** The guides of the stores (shop.json's store fields first, as StoreApi merges them), with staff.json's details. */
    static Map<String, JsonObject> staff(ShopData data, JsonObject more) {
        Map<String, JsonObject> staff = new LinkedHashMap<>();
        for (JsonObject st : StoreApi.stores(data)) {
            if (!st.has("staff")) continue;
            for (JsonElement e : st.getAsJsonArray("staff")) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                m.add("staff_store", st.get("shop_name"));
                m.add("shop_id", st.get("shop_id"));
                m.addProperty("store_lag", st.get("latitude").getAsString());
                m.addProperty("store_lan", st.get("longitude").getAsString());
                JsonObject x = more.has(id(m)) ? more.getAsJsonObject(id(m)) : new JsonObject();
                for (String k : new String[]{"im_id", "share_url"}) if (x.has(k)) m.add(k, x.get(k));
                staff.put(id(m), m);
            }
        }
        return staff;
    }

    private static JsonObject guide(Map<String, JsonObject> staff, String staffId) throws ApiServer.ApiError {
        JsonObject st = staffId == null ? null : staff.get(staffId.trim());
        if (st == null) throw new ApiServer.ApiError(CODE_NO_STAFF, "导购编号不存在");
        return st;
    }

    /** StaffVo: the guide's fields the app reads. */
    private static JsonObject vo(JsonObject st) {
        JsonObject vo = new JsonObject();
        for (String k : new String[]{"staff_id", "im_id", "nick_name", "staff_icon", "staff_store", "work_age", "staff_summary", "store_lag", "store_lan", "share_url"}) {
            if (st.has(k)) vo.add(k, st.get(k));
        }
        return vo;
    }

    private static JsonArray products(JsonObject more, JsonObject st) {
        JsonObject x = more.has(id(st)) ? more.getAsJsonObject(id(st)) : null;
        return x != null && x.has("products") ? x.getAsJsonArray("products") : new JsonArray();
    }


    private static String id(JsonObject staff) {
        return staff.get("staff_id").getAsString();
    }

    private static String uid(JsonObject user) {
        return user.get("user_id").getAsString();
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    /** The app sends the search key Uri-encoded. */
    private static String decoded(String s) {
        try {
            return URLDecoder.decode(s == null ? "" : s, "UTF-8");
        } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
            return s == null ? "" : s;
        }
    }
}
