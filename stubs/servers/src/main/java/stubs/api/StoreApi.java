// Stands in for the shop's API gateway: the store paths (store home, store goods categories, nearby and often-used stores, store stock, staff, cities, the user's store purchases).
// The stores are shop.json's stores with the details of stores.json added (phone, city and area, work
// time, services, the stock each store holds), plus the further stores stores.json names. Lists are
// sorted by distance from the location the request gives; each user's often-used store is kept here.
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

final class StoreApi {
    /** res_code: no store with the asked id. */
    static final int CODE_NO_STORE = 300001;
    /** res_code: no store purchase of the user with the asked order and store. */
    static final int CODE_NO_POS_ORDER = 300002;
    /** Radius (km) of one-hour delivery. */
    static final double ONE_HOUR_KM = 3;

    private StoreApi() {
    }

    static void register(ApiServer s) {
        JsonObject extra = ShopData.resource("stores.json");
        List<JsonObject> stores = stores(s.data);
        // user_id -> shop_id of the often-used store
        Map<String, Integer> often = new HashMap<>();
        // ids handed to logged-out visitors of a store home
        AtomicInteger unlogin = new AtomicInteger(9000);

        // StoreInfoRequest -> StoreInfoResponse: the store's info, services, promotions and the distance to the caller
        s.route("shop/getShopIndexInfo", c -> {
            JsonObject st = store(stores, c.num("shop_id", 0));
            double[] at = where(c, "latitude", "longitude");
            JsonObject b = new JsonObject(), u = c.user();
            for (String k : new String[]{"shop_id", "shop_name", "address", "phone", "url"}) b.add(k, st.get(k));
            b.addProperty("xcoordinate", st.get("longitude").getAsString());
            b.addProperty("ycoordinate", st.get("latitude").getAsString());
            distance(b, st, at);
            int pick = flag(st, "self_pick"), hour = flag(st, "one_hour"), express = flag(st, "express");
            b.addProperty("store_self_mention", pick);
            b.addProperty("store_self_mention_desc", pick == 1 ? "支持门店自提" : "暂不支持门店自提");
            b.addProperty("one_hour_arrive", hour);
            b.addProperty("one_hour_arrive_desc", hour == 1 ? "一小时达" : "暂不支持一小时达");
            b.addProperty("flash_support", hour);
            b.addProperty("support_express", express);
            String receive = null;
            if (u != null) {
                for (JsonObject a : ShopData.of(c.data.addresses, u)) {
                    if (receive == null || (a.has("is_default") && a.get("is_default").getAsInt() == 1)) receive = str(a, "add_detail");
                }
            } else {
                b.addProperty("unlogin_id", c.num("unlogin_id", 0) > 0 ? c.num("unlogin_id", 0) : unlogin.incrementAndGet());
            }
            if (receive == null) receive = (nz(c.str("streetName")) + nz(c.str("buildingName"))).trim();
            b.addProperty("receive_address", receive);
            b.addProperty("delivery_tips", hour == 1 ? "下单后一小时内送达" : express == 1 ? "快递配送" : "到店自提");
            JsonArray promotions = new JsonArray();
            for (JsonElement e : extra.getAsJsonArray("promotions")) {
                JsonObject p = e.getAsJsonObject().deepCopy();
                if (p.remove("shops").getAsJsonArray().contains(st.get("shop_id"))) promotions.add(p);
            }
            JsonObject list = new JsonObject();
            list.add("promotion_list", promotions);
            list.addProperty("type_count", promotions.size());
            b.add("shop_promotion_list", list);
            return b;
        });
        // StoreCategoryRequest(shopIdList) -> StoreCategoryResponse: the catalogue's categories with the count of goods the store carries
        s.route("solr/product/shopGoodsCategory", c -> {
            JsonObject stock = store(stores, c.num("shopIdList", c.num("shop_id", 0))).getAsJsonObject("stock");
            JsonArray categorys = new JsonArray();
            for (JsonElement t : c.data.arr("categories")) {
                JsonObject top = t.getAsJsonObject();
                JsonArray subs = new JsonArray();
                for (JsonElement m : top.getAsJsonArray("catelist")) {
                    for (JsonElement e : m.getAsJsonObject().getAsJsonArray("sub_list")) {
                        JsonObject sub = e.getAsJsonObject();
                        int count = 0;
                        for (JsonObject p : c.data.products()) {
                            if (stock.has(p.get("sku").getAsString()) && p.get("category_id").getAsString().equals(sub.get("sub_category_id").getAsString())) count++;
                        }
                        if (count == 0) continue;
                        JsonObject vo = new JsonObject();
                        vo.add("sub_category_id", sub.get("sub_category_id"));
                        vo.add("c_name", sub.get("c_name"));
                        vo.addProperty("count", count);
                        subs.add(vo);
                    }
                }
                if (subs.size() == 0) continue;
                JsonObject vo = new JsonObject();
                vo.add("category_id", top.get("category_id"));
                vo.add("c_name", top.get("c_name"));
                vo.add("sub_list", subs);
                categorys.add(vo);
            }
            JsonObject b = new JsonObject();
            b.add("categorys", categorys);
            return b;
        });
        // SearchStoreResponse: the user's often-used store, none when the user has not chosen one
        s.route("user/getOftenShopId", c -> {
            JsonObject b = new JsonObject(), u = c.user();
            if (u != null && often.containsKey(id(u))) b.addProperty("shop_id", often.get(id(u)));
            return b;
        });
        // NearStoreSettingDefaultRequest: is_default 1 makes the store the user's often-used one, 0 clears it
        s.route("user/updateOftenShop", c -> {
            JsonObject u = c.requireUser(), st = store(stores, c.num("shop_id", 0));
            int shopId = st.get("shop_id").getAsInt();
            if (c.num("is_default", 1) == 1) often.put(id(u), shopId);
            else often.remove(id(u), shopId);
            return new JsonObject();
        });
        // GetShopsRequest -> GetShopAddressResponse: the stores within the asked distance of the location, nearest first
        s.route("user/getLocationShops", c -> {
            double[] at = where(c, "ycoordinate", "xcoordinate");
            int range = c.num("distance", 0);
            JsonArray shops = new JsonArray();
            String city = null;
            for (JsonObject st : sorted(stores, at)) {
                if (at != null && range > 0 && km(st, at) > range) continue;
                if (city == null) city = str(st, "city");
                shops.add(shopVo(st, at, range, often.get(c.user() == null ? null : id(c.user()))));
            }
            JsonArray body = new JsonArray();
            if (shops.size() == 0) return body;
            JsonObject district = new JsonObject(), cityVo = new JsonObject();
            district.addProperty("district", "附近门店");
            district.add("shops", shops);
            JsonArray districts = new JsonArray();
            districts.add(district);
            cityVo.addProperty("city", city);
            cityVo.add("districts", districts);
            cityVo.addProperty("user_address", (decoded(c.str("streetName")) + decoded(c.str("buildingName"))).trim());
            body.add(cityVo);
            return body;
        });
        // GetShopsRequest -> GetShopAddressResponse (cities, their districts, their stores nearest first);
        // ScanShopListRequest (no distance range) -> ScanSearchListResponse (all stores nearest first)
        s.route("user/getAdderssShops", c -> {
            if (c.body.get("distance") == null) {
                JsonObject b = new JsonObject();
                b.add("shop_list", qrShops(sorted(stores, where(c, "latitude", "longitude")), where(c, "latitude", "longitude")));
                return b;
            }
            double[] at = where(c, "ycoordinate", "xcoordinate");
            Integer mine = c.user() == null ? null : often.get(id(c.user()));
            Map<String, Map<String, JsonArray>> tree = new LinkedHashMap<>();
            for (JsonObject st : sorted(stores, at)) {
                tree.computeIfAbsent(str(st, "city"), k -> new LinkedHashMap<>()).computeIfAbsent(str(st, "district"), k -> new JsonArray())
                        .add(shopVo(st, at, c.num("distance", 0), mine));
            }
            JsonArray body = new JsonArray();
            for (Map.Entry<String, Map<String, JsonArray>> city : tree.entrySet()) {
                JsonArray districts = new JsonArray();
                for (Map.Entry<String, JsonArray> d : city.getValue().entrySet()) {
                    JsonObject vo = new JsonObject();
                    vo.addProperty("district", d.getKey());
                    vo.add("shops", d.getValue());
                    districts.add(vo);
                }
                JsonObject vo = new JsonObject();
                vo.addProperty("city", city.getKey());
                vo.add("districts", districts);
                body.add(vo);
            }
            return body;
        });
        // GetZitiAddressResponse: the cities and areas that have stores
        s.route("user/getLevelAddressTwo", c -> {
            Map<Integer, JsonObject> cities = new LinkedHashMap<>();
            Set<Integer> areas = new HashSet<>();
            for (JsonObject st : stores) {
                JsonObject city = cities.computeIfAbsent(st.get("city_id").getAsInt(), k -> {
                    JsonObject vo = new JsonObject();
                    vo.addProperty("cityid", k);
                    vo.add("city", st.get("city"));
                    vo.add("areas", new JsonArray());
                    return vo;
                });
                if (areas.add(st.get("area_id").getAsInt())) {
                    JsonObject area = new JsonObject();
                    area.add("areaid", st.get("area_id"));
                    area.add("area", st.get("district"));
                    city.getAsJsonArray("areas").add(area);
                }
            }
            return ApiServer.GSON.toJsonTree(cities.values());
        });
        // GetOrderShopsRequest -> GetOrderShopsResponse: the stores of the area (all when none), nearest first,
        // each with whether it holds the asked sku / cart lines
        s.route("oto/areaShopStock", c -> {
            double[] at = where(c, "source_y", "source_x");
            int area = c.num("shop_area_id", 0), size = c.num("size", 0), holding = 0;
            Map<String, Integer> asked = new LinkedHashMap<>();
            if (c.str("sku") != null && !c.str("sku").isEmpty()) asked.put(c.str("sku"), 1);
            JsonElement lines = c.body.get("skus");
            if (lines != null && lines.isJsonArray()) {
                for (JsonElement l : lines.getAsJsonArray()) asked.merge(l.getAsJsonObject().get("sku").getAsString(), Math.max(1, l.getAsJsonObject().has("qty") ? l.getAsJsonObject().get("qty").getAsInt() : 1), Integer::sum);
            }
            JsonArray shops = new JsonArray();
            for (JsonObject st : sorted(stores, at)) {
                if (area != 0 && st.get("area_id").getAsInt() != area) continue;
                if (size > 0 && shops.size() >= size) break;
                JsonObject vo = new JsonObject(), stock = st.getAsJsonObject("stock");
                vo.add("shop_id", st.get("shop_id"));
                vo.add("shop_name", st.get("shop_name"));
                vo.add("shop_address", st.get("address"));
                for (String k : new String[]{"phone", "work_time", "area_id"}) vo.add(k, st.get(k));
                vo.add("area_name", st.get("district"));
                vo.addProperty("x", st.get("longitude").getAsString());
                vo.addProperty("y", st.get("latitude").getAsString());
                if (at != null) vo.addProperty("distance_str", distanceStr(km(st, at)));
                // 1 in stock, 2 a line the store does not carry, 3 a line sold out there
                int status = 1;
                JsonArray missing = new JsonArray(), all = new JsonArray();
                for (Map.Entry<String, Integer> a : asked.entrySet()) {
                    JsonObject p = c.data.product(a.getKey());
                    int have = stock.has(a.getKey()) ? stock.get(a.getKey()).getAsInt() : 0;
                    JsonObject line = new JsonObject();
                    line.addProperty("sku", a.getKey());
                    line.addProperty("qty", a.getValue());
                    line.addProperty("stock", have);
                    if (p != null) {
                        line.add("marketing_title", p.get("name"));
                        line.add("img", p.get("image"));
                        line.add("sale_price", p.get("price"));
                        line.add("list_price", p.get("list_price"));
                    }
                    all.add(line);
                    if (have < a.getValue()) {
                        missing.add(line);
                        status = !stock.has(a.getKey()) ? 2 : Math.max(status, 3);
                    }
                }
                vo.addProperty("sku_stock_status", status);
                vo.addProperty("sku_stock_desc", status == 1 ? "有货" : status == 2 ? "无货" : "已售罄");
                vo.add("product_list", missing);
                vo.add("stock_produt_list", all);
                if (status == 1) holding++;
                shops.add(vo);
            }
            JsonObject b = new JsonObject();
            b.add("shops", shops);
            b.addProperty("shop_stock_desc", asked.isEmpty() ? shops.size() + "家门店" : holding + "家门店有货");
            return b;
        });
        // ScanShopListRequest -> CaptureShopListResponse: the often-used store, then the others nearest first
        s.route("shop/getLocationShops", c -> {
            double[] at = where(c, "latitude", "longitude");
            Integer mine = c.user() == null ? null : often.get(id(c.user()));
            List<JsonObject> mineList = new ArrayList<>(), near = new ArrayList<>();
            for (JsonObject st : sorted(stores, at)) (mine != null && mine == st.get("shop_id").getAsInt() ? mineList : near).add(st);
            JsonObject map = new JsonObject();
            if (!mineList.isEmpty()) map.add("often", group("常购门店", qrShops(mineList, at)));
            map.add("near", group("附近门店", qrShops(near, at)));
            JsonObject b = new JsonObject();
            b.add("shop_map", map);
            return b;
        });
        // ScanSearchShopListRequest -> ScanSearchListResponse: the stores whose name or address holds the keyword, nearest first
        s.route("shop/queryShop", c -> {
            double[] at = where(c, "latitude", "longitude");
            String key = nz(c.str("keyword")).trim();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject st : sorted(stores, at)) if (str(st, "shop_name").contains(key) || str(st, "address").contains(key)) found.add(st);
            JsonObject b = new JsonObject();
            b.add("shop_list", qrShops(found, at));
            return b;
        });
        // NearStoreRequest (offset = page from 1, limit) -> NearStoresResponse: the store's shopping guides, a page of them
        s.route("php/staff/getStoreStaffs", c -> {
            JsonObject st = store(stores, c.num("shop_id", 0));
            JsonArray staff = new JsonArray();
            for (JsonElement e : st.getAsJsonArray("staff")) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                m.add("staff_store", st.get("shop_name"));
                m.addProperty("store_lag", st.get("latitude").getAsString());
                m.addProperty("store_lan", st.get("longitude").getAsString());
                staff.add(m);
            }
            int limit = c.num("limit", 10) > 0 ? c.num("limit", 10) : 10;
            JsonObject page = StartRoutes.page(staff, Math.max(1, c.num("offset", 1)), limit), b = new JsonObject();
            b.addProperty("total_page", (page.get("count").getAsInt() + limit - 1) / limit);
            b.add("staff_info", page.get("list"));
            return b;
        });
        // GetStaffCodeRequest -> ActionCodeVo: the asked staff member (else the store's first guide) and the code type asked for
        s.route("userRegisterSop/getStaffCode", c -> {
            JsonObject b = new JsonObject();
            b.addProperty("code_type", c.num("type", 0));
            b.addProperty("frame_flag", 0);
            if (c.num("shop_id", 0) == 0) return b;
            JsonObject st = store(stores, c.num("shop_id", 0));
            b.add("shop_id", st.get("shop_id"));
            for (JsonElement e : st.getAsJsonArray("staff")) {
                JsonObject m = e.getAsJsonObject();
                if (c.str("staff_id") == null || c.str("staff_id").equals(str(m, "staff_id"))) {
                    b.add("staff_id", m.get("staff_id"));
                    b.addProperty("mostly_title", str(m, "nick_name") + "·" + str(st, "shop_name"));
                    break;
                }
            }
            return b;
        });
        // NearStoreBannerRequest -> NearStoreBannerResponse: the store's banners
        s.route("content/getNearbyShopImg", c -> {
            JsonObject b = new JsonObject();
            b.add("ads", store(stores, c.num("shop_id", 0)).get("banners"));
            return b;
        });
        // NearStoreActivityRequest -> NearStoreActivityResponse: the store's activities
        s.route("user/getMessageMainSideShop", c -> {
            JsonObject b = new JsonObject();
            b.add("activites", store(stores, c.num("shop_id", 0)).get("activities"));
            b.addProperty("page_index", 1);
            b.addProperty("is_end", true);
            return b;
        });
        // PosOrderListRequest -> PosOrderListResponse: the user's store purchases (stores.json's pos_orders), newest first,
        // those of the days from start_time to end_time when given; page_count is the count of them all
        s.route("pos/getPosOrderList", c -> {
            String from = nz(c.str("start_time")), to = nz(c.str("end_time"));
            JsonArray all = new JsonArray();
            for (JsonObject r : receipts(extra, c.requireUser())) {
                String day = str(r, "create_time").substring(0, 10);
                if ((from.length() < 10 || day.compareTo(from.substring(0, 10)) >= 0) && (to.length() < 10 || day.compareTo(to.substring(0, 10)) <= 0)) all.add(posOrder(s.data, r));
            }
            JsonObject b = new JsonObject();
            b.add("data", StartRoutes.page(all, Math.max(1, c.num("page_index", 1)), Math.max(1, c.num("page_size", 20))).get("list"));
            b.addProperty("page_count", all.size());
            return b;
        });
        // PosOrderDetailRequest -> PosOrderDetailResponse: one of them by order and store, with its till, member and store
        s.route("pos/getPosOrderDetail", c -> {
            JsonObject user = c.requireUser();
            for (JsonObject r : receipts(extra, user)) {
                if (r.get("order_id").getAsInt() != c.num("order_id", 0) || r.get("shop_id").getAsInt() != c.num("shop_id", 0)) continue;
                JsonObject b = posOrder(s.data, r), st = store(stores, r.get("shop_id").getAsInt());
                for (String k : new String[]{"cash_name", "cashier_id", "member_card_number"}) b.add(k, r.get(k));
                b.add("shop_name", st.get("shop_name"));
                b.add("shop_tel", st.get("phone"));
                b.addProperty("th_integral", user.has("points") ? user.get("points").getAsString() : "0");
                return b;
            }
            throw new ApiServer.ApiError(CODE_NO_POS_ORDER, "没有这个门店订单");
        });
        // CitiesSelectResponse / O2oLocationCitiesResponse: the cities that have stores, by initial; the hot ones have the most stores
        ApiServer.Handler cities = c -> {
            Map<String, JsonObject> byId = new LinkedHashMap<>();
            Map<String, Integer> count = new HashMap<>();
            for (JsonObject st : stores) {
                String id = st.get("city_id").getAsString();
                count.merge(id, 1, Integer::sum);
                JsonObject vo = new JsonObject();
                vo.addProperty("city_id", id);
                vo.add("city_name", st.get("city"));
                vo.add("index", st.get("city_index"));
                byId.putIfAbsent(id, vo);
            }
            List<JsonObject> all = new ArrayList<>(byId.values()), hot = new ArrayList<>(all);
            all.sort(Comparator.comparing(v -> str(v, "index")));
            hot.sort(Comparator.comparingInt(v -> -count.get(v.get("city_id").getAsString())));
            JsonObject b = new JsonObject();
            b.add("hot_city", ApiServer.GSON.toJsonTree(hot.subList(0, Math.min(6, hot.size()))));
            b.add("citys", ApiServer.GSON.toJsonTree(all));
            return b;
        };
        s.route("user/getCityInfo", cities);
        s.route("o2o/sys/getCityInfo", cities);
    }

    /** The user's store purchases in stores.json's pos_orders, newest first. */
    private static List<JsonObject> receipts(JsonObject extra, JsonObject user) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject all = extra.getAsJsonObject("pos_orders");
        if (all.has(id(user))) for (JsonElement e : all.getAsJsonArray(id(user))) out.add(0, e.getAsJsonObject());
        return out;
    }

    /** PosOrderVo of a store purchase: its lines at the catalogue price, the total, the till's discount and the paid amount. */
    private static JsonObject posOrder(ShopData data, JsonObject r) {
        JsonObject vo = new JsonObject();
        for (String k : new String[]{"order_id", "shop_id", "create_time", "bill_type"}) vo.add(k, r.get(k));
        JsonArray lines = new JsonArray();
        double total = 0;
        int count = 0;
        for (JsonElement e : r.getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject(), p = data.product(str(l, "sku")), line = new JsonObject();
            int qty = l.get("quantity").getAsInt();
            line.add("sku", p.get("sku"));
            line.add("product_name", p.get("name"));
            line.add("le_image", p.get("image"));
            line.add("price", p.get("price"));
            line.add("original_price", p.get("price"));
            line.addProperty("quantity", qty);
            lines.add(line);
            total += p.get("price").getAsDouble() * qty;
            count += qty;
        }
        double paid = total - r.get("discount").getAsDouble();
        vo.add("receipt_product_vos", lines);
        vo.addProperty("sale_number", count);
        vo.addProperty("total_amount", ShopData.money(total));
        vo.addProperty("show_discount_amount", r.get("discount").getAsString());
        vo.addProperty("show_sale_amount", ShopData.money(paid));
        JsonObject pay = new JsonObject();
        pay.add("payment_name", r.get("pay_method"));
        pay.addProperty("payment_amount", ShopData.money(paid));
        JsonArray pays = new JsonArray();
        pays.add(pay);
        vo.add("pay_method_vos", pays);
        return vo;
    }

    /** shop.json's stores with stores.json's details added, then stores.json's further stores. */
    static List<JsonObject> stores(ShopData data) {
        JsonObject extra = ShopData.resource("stores.json");
        Map<Integer, JsonObject> byId = new LinkedHashMap<>();
        for (JsonElement e : data.arr("stores")) byId.put(e.getAsJsonObject().get("shop_id").getAsInt(), e.getAsJsonObject().deepCopy());
        for (JsonElement e : extra.getAsJsonArray("stores")) {
            JsonObject more = e.getAsJsonObject(), st = byId.computeIfAbsent(more.get("shop_id").getAsInt(), k -> new JsonObject());
            for (Map.Entry<String, JsonElement> f : more.entrySet()) if (!st.has(f.getKey())) st.add(f.getKey(), f.getValue());
        }
        for (JsonObject st : byId.values()) {
            if (!st.has("stock")) st.add("stock", new JsonObject());
            for (String k : new String[]{"staff", "banners", "activities"}) if (!st.has(k)) st.add(k, new JsonArray());
        }
        return new ArrayList<>(byId.values());
    }

    private static JsonObject store(List<JsonObject> stores, int shopId) throws ApiServer.ApiError {
        for (JsonObject st : stores) if (st.get("shop_id").getAsInt() == shopId) return st;
        throw new ApiServer.ApiError(CODE_NO_STORE, "门店不存在");
    }

    /** {lat, lng} from the request, or null when it gives none (or 0). */
    private static double[] where(ApiServer.Call c, String lat, String lng) {
        try {
            double la = Double.parseDouble(nz(c.str(lat))), ln = Double.parseDouble(nz(c.str(lng)));
            return la == 0 || ln == 0 ? null : new double[]{la, ln};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Great-circle distance (km) from the point to the store. */
    private static double km(JsonObject st, double[] at) {
        double la1 = Math.toRadians(at[0]), la2 = Math.toRadians(st.get("latitude").getAsDouble());
        double dla = la2 - la1, dln = Math.toRadians(st.get("longitude").getAsDouble() - at[1]);
        double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dln / 2) * Math.sin(dln / 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    /** The stores nearest first (in data order without a location). */
    private static List<JsonObject> sorted(List<JsonObject> stores, double[] at) {
        List<JsonObject> l = new ArrayList<>(stores);
        if (at != null) l.sort(Comparator.comparingDouble(st -> km(st, at)));
        return l;
    }

    private static String distanceStr(double km) {
        return km < 1 ? Math.round(km * 1000) + "m" : String.format(Locale.ROOT, "%.1fkm", km);
    }

    private static void distance(JsonObject vo, JsonObject st, double[] at) {
        double km = at == null ? 0 : km(st, at);
        vo.addProperty("distance", String.format(Locale.ROOT, "%.2f", km));
        if (at != null) vo.addProperty("distance_str", distanceStr(km));
    }

    /** GetShopAddressResponse.ShopVo */
    private static JsonObject shopVo(JsonObject st, double[] at, int range, Integer often) {
        JsonObject vo = new JsonObject();
        vo.addProperty("shop_id", st.get("shop_id").getAsString());
        for (String k : new String[]{"shop_name", "address", "phone", "url"}) vo.add(k, st.get(k));
        vo.addProperty("xcoordinate", st.get("longitude").getAsString());
        vo.addProperty("ycoordinate", st.get("latitude").getAsString());
        distance(vo, st, at);
        vo.addProperty("is_default", often != null && often == st.get("shop_id").getAsInt());
        vo.addProperty("meet_shop_tag", flag(st, "one_hour") == 1 && at != null && km(st, at) <= Math.min(ONE_HOUR_KM, range > 0 ? range : ONE_HOUR_KM));
        return vo;
    }

    /** QrShopVo list */
    private static JsonArray qrShops(List<JsonObject> stores, double[] at) {
        JsonArray list = new JsonArray();
        for (JsonObject st : stores) {
            JsonObject vo = new JsonObject();
            for (String k : new String[]{"shop_id", "shop_name", "address", "work_time", "url"}) vo.add(k, st.get(k));
            distance(vo, st, at);
            vo.addProperty("is_suport_flash", flag(st, "one_hour"));
            vo.addProperty("is_suport_pick", flag(st, "self_pick"));
            vo.addProperty("one_hour_arrive", flag(st, "one_hour"));
            vo.addProperty("store_self_mention", flag(st, "self_pick"));
            list.add(vo);
        }
        return list;
    }

    private static JsonObject group(String name, JsonArray shops) {
        JsonObject g = new JsonObject();
        g.addProperty("name", name);
        g.add("shop_list", shops);
        return g;
    }

    private static int flag(JsonObject st, String k) {
        return st.has(k) ? st.get(k).getAsInt() : 0;
    }

    private static String id(JsonObject user) {
        return user.get("user_id").getAsString();
    }

    private static String str(JsonObject o, String k) {
        return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : "";
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    /** The app sends street and building names URL-encoded in the GET query. */
    private static String decoded(String s) {
        try {
            return java.net.URLDecoder.decode(nz(s), "UTF-8");
        } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
            return nz(s);
        }
    }
}
