// Stands in for the shop's API gateway: the content paths (always-bought list, baby file and info, like info, brand house, pop store categories and recommendations, lightning home, review images, share callback).
// Baby file: my/putBabyFileFrom keeps the signed-in user's baby (name, sex, birthday, birth order) here, and
// content/getBabyInfo shows it on the home baby module with the age counted from the birthday to today; after a
// payment my/ifSupplementBabyInfo asks for one when the user has none.
// Products: the often-bought list counts the user's bought (paid, received) orders per sku; the may-like list ranks the
// catalogue by the user's orders and favourites. Brand houses, pop stores, rewarded share pages and the lightning
// delivery tips are in content.json (the stores in shop.json/stores.json); review images are those of ReviewCouponApi's reviews.
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ContentApi {
    /** res_codes: the baby file's fields are unusable, no such baby file. */
    static final int CODE_BAD_BABY = 1501, CODE_NO_BABY = 1502;
    /** res_codes: no such brand house, no such pop store; the lightning home has no place to deliver to (the app then asks for an address). */
    static final int CODE_NO_BRAND_HOUSE = 1503, CODE_NO_POP_STORE = 1504, CODE_NO_PLACE = 99998;
    private static final String[] LABELS = {"大宝", "二宝", "三宝"};

    private ContentApi() {
    }

    static void register(ApiServer s) {
        JsonObject extra = ShopData.resource("content.json");
        // user_id -> the user's baby file {baby_file_id, name, sex ("m"/"f"), birthday, baby_label}
        Map<String, JsonObject> babies = new HashMap<>();
        int[] nextBabyId = {1};

        // a new baby file (no baby_file_id) or a change to the user's one
        s.route("my/putBabyFileFrom", c -> {
            String userId = c.requireUser().get("user_id").getAsString();
            String name = c.str("name"), sex = c.str("sex"), birthday = c.str("birthday");
            if (name == null || name.trim().isEmpty()) throw new ApiServer.ApiError(CODE_BAD_BABY, "请填写宝宝昵称");
            if (sex != null && !sex.equalsIgnoreCase("m") && !sex.equalsIgnoreCase("f")) throw new ApiServer.ApiError(CODE_BAD_BABY, "宝宝性别有误");
            if (birthday != null && !birthday.isEmpty() && (date(birthday) == null || date(birthday).isAfter(LocalDate.now()))) {
                throw new ApiServer.ApiError(CODE_BAD_BABY, "宝宝生日有误");
            }
            int label = c.num("baby_label", -1), id = c.num("baby_file_id", 0);
            JsonObject baby = babies.get(userId);
            if (id != 0 && (baby == null || baby.get("baby_file_id").getAsInt() != id)) throw new ApiServer.ApiError(CODE_NO_BABY, "宝宝档案不存在");
            if (baby == null) {
                baby = new JsonObject();
                baby.addProperty("baby_file_id", nextBabyId[0]++);
                babies.put(userId, baby);
            }
            baby.addProperty("name", name.trim());
            baby.addProperty("sex", sex == null ? "m" : sex.toLowerCase());
            if (birthday != null && !birthday.isEmpty()) baby.addProperty("birthday", birthday);
            if (label >= 0 && label < LABELS.length) baby.addProperty("baby_label", label);
            return new JsonObject();
        });

        // the home baby module: the user's baby file; without one (or signed out) an empty name, and the module invites to add one
        s.route("content/getBabyInfo", c -> {
            JsonObject user = c.user(), info = new JsonObject();
            JsonObject baby = user == null ? null : babies.get(user.get("user_id").getAsString());
            info.addProperty("link", "${base}baby.html" + (baby == null ? "" : "?baby_file_id=" + baby.get("baby_file_id").getAsInt()));
            if (baby != null) {
                info.addProperty("baby_name", baby.get("name").getAsString());
                // BabyHelper.isBoy: "1" is a boy
                info.addProperty("baby_sex", "m".equals(baby.get("sex").getAsString()) ? "1" : "0");
                LocalDate born = baby.has("birthday") ? date(baby.get("birthday").getAsString()) : null;
                if (born != null) info.addProperty("baby_age", age(born, LocalDate.now()));
                if (baby.has("baby_label")) info.addProperty("baby_content", LABELS[baby.get("baby_label").getAsInt()]);
            } else {
                info.addProperty("baby_name", "");
            }
            JsonObject b = new JsonObject();
            b.add("baby_info", info);
            return b;
        });

        // RegisterCompleteRequest: after a payment the app asks for the baby's details when the user has no baby file
        s.route("my/ifSupplementBabyInfo", c -> {
            JsonObject baby = babies.get(c.requireUser().get("user_id").getAsString()), b = new JsonObject();
            b.addProperty("is_supplement", baby == null);
            if (baby != null) {
                b.add("bid", baby.get("baby_file_id"));
                b.add("baby_name", baby.get("name"));
                if (baby.has("birthday")) b.add("baby_birthday", baby.get("birthday"));
                // M boy, F girl
                b.addProperty("gender", baby.get("sex").getAsString().toUpperCase());
                if (baby.has("baby_label")) b.add("baby_label", baby.get("baby_label"));
            }
            return b;
        });

        // OftenBuyProductVo: the skus of the user's bought (paid or received) orders, by how many orders held them, then by latest
        s.route("content/getAlwaysBuyList", c -> {
            Map<String, int[]> times = new LinkedHashMap<>();
            List<JsonObject> orders = ShopData.of(c.data.orders, c.requireUser());
            for (int i = orders.size() - 1; i >= 0; i--) {
                JsonObject o = orders.get(i);
                if (!bought(o)) continue;
                Set<String> skus = new LinkedHashSet<>();
                for (JsonElement l : lines(o)) skus.add(str(l.getAsJsonObject(), "sku"));
                for (String sku : skus) if (c.data.product(sku) != null) times.computeIfAbsent(sku, k -> new int[1])[0]++;
            }
            List<String> skus = new ArrayList<>(times.keySet());
            skus.sort(Comparator.comparingInt((String k) -> -times.get(k)[0]));
            JsonArray all = new JsonArray();
            for (String sku : skus) {
                JsonObject p = c.data.product(sku), v = new JsonObject();
                v.addProperty("sku", sku);
                v.add("name", p.get("name"));
                v.add("price", p.get("price"));
                v.add("url", p.get("image"));
                v.addProperty("num", String.valueOf(times.get(sku)[0]));
                v.addProperty("is_haitao", false);
                all.add(v);
            }
            return paged(c, all, 10, "product_list");
        });

        // the home "may like" list: unbought catalogue items of the categories the user bought or kept first, in stock before
        // out of stock, items already bought last; with the shop's brands
        s.route("content/getLikeInfo", c -> {
            JsonObject user = c.user();
            Set<String> bought = new HashSet<>(), kept = new HashSet<>();
            Set<Integer> liked = new HashSet<>();
            if (user != null) {
                for (JsonObject o : ShopData.of(c.data.orders, user)) if (!"cancelled".equals(str(o, "status"))) for (JsonElement l : lines(o)) bought.add(str(l.getAsJsonObject(), "sku"));
                for (JsonObject f : ShopData.of(c.data.favourites, user)) kept.add(str(f, "sku"));
            }
            for (JsonObject p : c.data.products()) if (bought.contains(str(p, "sku")) || kept.contains(str(p, "sku"))) liked.add(p.get("category_id").getAsInt());
            List<JsonObject> ranked = new ArrayList<>();
            for (JsonObject p : c.data.products()) ranked.add(p);
            ranked.sort(Comparator.comparingInt(p -> (bought.contains(str(p, "sku")) ? 4 : 0) + (inStock(p) ? 0 : 2) + (liked.contains(p.get("category_id").getAsInt()) ? 0 : 1)));
            JsonArray all = new JsonArray();
            for (JsonObject p : ranked) all.add(c.data.productVo(p));
            JsonObject b = paged(c, all, 20, "product_list");
            JsonArray brands = new JsonArray();
            for (JsonElement e : c.data.arr("brands")) {
                JsonObject v = new JsonObject();
                for (String k : new String[]{"name", "url", "link"}) v.add(k, e.getAsJsonObject().get(k));
                brands.add(v);
            }
            b.add("brand_list", brands);
            b.add("recommend_content", extra.get("recommend_content"));
            return b;
        });

        // PopCategoryResponse: the pop store's own categories (pop_category_type 1) with their products, and its hot products in stock
        s.route("pop/storeCategory", c -> {
            JsonObject store = popStore(extra, c);
            JsonArray categories = new JsonArray(), hot = new JsonArray();
            for (JsonElement e : store.getAsJsonArray("categories")) {
                JsonObject k = e.getAsJsonObject(), v = new JsonObject();
                v.add("category_id", k.get("category_id"));
                v.add("name", k.get("name"));
                JsonArray subs = new JsonArray(), products = new JsonArray();
                for (JsonElement se : k.getAsJsonArray("sub_categories")) {
                    JsonObject sub = new JsonObject();
                    sub.add("sub_category_id", se.getAsJsonObject().get("sub_category_id"));
                    sub.add("sub_name", se.getAsJsonObject().get("sub_name"));
                    subs.add(sub);
                    for (JsonElement sku : se.getAsJsonObject().getAsJsonArray("skus")) {
                        JsonObject p = c.data.product(sku.getAsString());
                        if (p != null) products.add(productBase(c.data, p));
                    }
                }
                v.add("sub_category_list", subs);
                v.add("products", products);
                categories.add(v);
            }
            for (JsonElement sku : store.getAsJsonArray("hot_skus")) {
                JsonObject p = c.data.product(sku.getAsString());
                if (p != null && inStock(p)) hot.add(productBase(c.data, p));
            }
            JsonObject b = new JsonObject();
            b.add("pop_category", categories);
            b.add("hot_products", hot);
            b.addProperty("pop_category_type", 1);
            return b;
        });

        // the pop store home's recommendations: the store's recommended catalogue items, those in stock first, one page
        s.route("daGuanRecomment/searchRecommentProduct", c -> {
            JsonObject store = popStore(extra, c);
            List<JsonObject> ranked = new ArrayList<>();
            for (JsonElement sku : store.getAsJsonArray("recommend_skus")) {
                JsonObject p = c.data.product(sku.getAsString());
                if (p != null) ranked.add(p);
            }
            ranked.sort(Comparator.comparingInt(p -> inStock(p) ? 0 : 1));
            JsonArray all = new JsonArray();
            for (JsonObject p : ranked) all.add(c.data.productVo(p));
            return paged(c, all, 10, "product_list");
        });

        // BrandHouseVo of the id: its brands, banners and second-level houses
        s.route("topic/getBrandHouseInfoByBrandHouseId", c -> {
            JsonObject house = brandHouse(extra, c.num("id", 0));
            if (house == null) throw new ApiServer.ApiError(CODE_NO_BRAND_HOUSE, "品牌馆不存在");
            JsonObject b = brandHouseVo(house);
            JsonArray subs = new JsonArray();
            for (JsonElement id : house.getAsJsonArray("sub_houses")) {
                JsonObject sub = brandHouse(extra, id.getAsInt());
                if (sub != null) subs.add(brandHouseVo(sub));
            }
            b.add("list", subs);
            JsonArray banners = new JsonArray();
            for (JsonElement e : house.getAsJsonArray("banners")) banners.add(e.getAsJsonObject().deepCopy());
            b.add("search_house_image_list", banners);
            return b;
        });

        // the lightning (one-hour) home: the one-hour store serving the place - the location given (within StoreApi's radius),
        // else the address named, else the user's default address (same district when it has no coordinates); shop_id -1 if none
        List<JsonObject> stores = StoreApi.stores(s.data);
        s.route("user/homepage", c -> {
            JsonObject user = c.user(), location = c.body.has("location_info") && c.body.get("location_info").isJsonObject() ? c.body.getAsJsonObject("location_info") : new JsonObject();
            double[] at = coordinates(location);
            String name = at == null ? null : !str(location, "poi_name").isEmpty() ? str(location, "poi_name") : str(location, "poi_address");
            JsonObject address = null;
            if (at == null && user != null) {
                for (JsonObject a : ShopData.of(c.data.addresses, user)) {
                    if (c.str("address_id") != null && !c.str("address_id").isEmpty() ? c.str("address_id").equals(str(a, "address_id"))
                            : address == null || "1".equals(str(a, "is_default"))) address = a;
                }
                if (address != null) {
                    at = coordinates(address);
                    name = !str(address, "poi_name").isEmpty() ? str(address, "poi_name") : str(address, "area") + str(address, "add_detail");
                }
            }
            if (at == null && address == null) throw new ApiServer.ApiError(CODE_NO_PLACE, "请选择收货地址");
            JsonObject serving = serving(stores, at, address);
            JsonObject b = new JsonObject(), lightning = extra.getAsJsonObject("lightning");
            b.addProperty("address_name", name);
            b.addProperty("shop_id", serving == null ? "-1" : str(serving, "shop_id"));
            if (serving != null) {
                b.add("lightning_desc", lightning.get("desc"));
                b.add("lightning_tips", lightning.get("tips"));
                b.addProperty("bubble_info", str(serving, "shop_name") + "为您配送");
            } else {
                b.addProperty("lightning_desc", "当前地址暂不支持闪电送");
                b.add("lightning_tips", new JsonArray());
            }
            return b;
        });

        // the pictures of a product's reviews (the reviews.json seeds and submitted ones), one CommentImageVo per picture, one page
        s.route("product/getReviewsImgs", c -> {
            String id = c.str("productId");
            JsonArray all = new JsonArray();
            for (JsonObject r : id == null ? new ArrayList<JsonObject>() : ReviewCouponApi.reviewsOf(c.data, id)) {
                if (!r.has("imgs")) continue;
                JsonObject p = c.data.product(str(r, "sku"));
                for (JsonElement img : r.getAsJsonArray("imgs")) {
                    JsonObject v = new JsonObject();
                    v.add("id", r.get("review_id"));
                    v.addProperty("content_type", 0);
                    v.add("img", img);
                    v.add("main_img", img);
                    v.addProperty("comment_text", str(r, "review_desc"));
                    v.addProperty("nick_name", str(r, "member_name"));
                    if (p != null) v.add("sku_attr", p.get("name"));
                    all.add(v);
                }
            }
            return paged(c, all, 10, "review_list");
        });

        // a shared page: a rewarded activity page (content.json) counts the user's shares and answers the page shown after it
        Map<String, Integer> shares = new HashMap<>();
        s.route("php/activity/shareSuccess", c -> {
            JsonObject user = c.user(), b = new JsonObject();
            String url = c.str("share_url") == null ? "" : c.str("share_url");
            String page = url.replaceFirst("^[a-z]+://[^/]+/", "").replaceFirst("[?#].*$", "");
            for (JsonElement e : extra.getAsJsonArray("share_rewards")) {
                JsonObject r = e.getAsJsonObject();
                if (user == null || !page.equals(str(r, "page"))) continue;
                int count = shares.merge(user.get("user_id").getAsString() + " " + page, 1, Integer::sum);
                b.addProperty("direct_url", str(r, "direct_url").replace("{count}", String.valueOf(count)));
            }
            return b;
        });
    }


    private static String str(JsonObject o, String name) {
        JsonElement e = o == null ? null : o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** An order the user has paid for (paid, received). */
    private static boolean bought(JsonObject o) {
        return "paid".equals(str(o, "status")) || "received".equals(str(o, "status"));
    }

    private static JsonArray lines(JsonObject o) {
        return o.has("products") && o.get("products").isJsonArray() ? o.getAsJsonArray("products") : new JsonArray();
    }

    private static boolean inStock(JsonObject p) {
        return !p.has("stock") || p.get("stock").getAsInt() > 0;
    }

    /** One page (page_index from 1, page_size or the default) of the items under listName, with the paging fields. */
    private static JsonObject paged(ApiServer.Call c, JsonArray all, int defaultSize, String listName) {
        int size = c.num("page_size", 0);
        JsonObject b = StartRoutes.page(all, Math.max(1, c.num("page_index", 1)), size > 0 ? size : defaultSize);
        b.add(listName, b.remove("list"));
        return b;
    }

    /** A catalogue item as ProductBaseVo / FilterProductVo read it. */
    private static JsonObject productBase(ShopData data, JsonObject p) {
        JsonObject v = data.productVo(p);
        v.addProperty("prod_id", Integer.parseInt(str(p, "sku")));
        v.add("marketing_title", p.get("name"));
        v.add("title", p.get("name"));
        v.add("prices", p.get("price"));
        v.addProperty("stockqty", p.has("stock") ? p.get("stock").getAsInt() : 0);
        return v;
    }

    /** The pop store named by pop_shop_id (recommendations) or pop_store_id (categories). */
    private static JsonObject popStore(JsonObject extra, ApiServer.Call c) throws ApiServer.ApiError {
        String id = c.str("pop_shop_id") != null ? c.str("pop_shop_id") : c.str("pop_store_id");
        for (JsonElement e : extra.getAsJsonArray("pop_stores")) if (str(e.getAsJsonObject(), "pop_store_id").equals(id)) return e.getAsJsonObject();
        throw new ApiServer.ApiError(CODE_NO_POP_STORE, "店铺不存在");
    }

    private static JsonObject brandHouse(JsonObject extra, int id) {
        for (JsonElement e : extra.getAsJsonArray("brand_houses")) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    private static JsonObject brandHouseVo(JsonObject house) {
        JsonObject b = new JsonObject();
        for (String k : new String[]{"id", "brand_house_name", "brand_house_image", "search_house_image", "three_level_code", "three_level_name", "classify_name"}) {
            if (house.has(k)) b.add(k, house.get(k));
        }
        JsonArray brands = new JsonArray();
        for (JsonElement e : house.getAsJsonArray("brands")) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            v.add("brand_house_id", house.get("id"));
            brands.add(v);
        }
        b.add("brand_list", brands);
        return b;
    }

    /** The one-hour store of these serving the place: the nearest within StoreApi.ONE_HOUR_KM of at, else (no coordinates) the first in the address's district; null if none. */
    static JsonObject serving(List<JsonObject> stores, double[] at, JsonObject address) {
        JsonObject serving = null;
        double best = Double.MAX_VALUE;
        for (JsonObject st : stores) {
            if (!"1".equals(str(st, "one_hour"))) continue;
            if (at != null && st.has("latitude")) {
                double km = km(st, at);
                if (km <= StoreApi.ONE_HOUR_KM && km < best) {
                    best = km;
                    serving = st;
                }
            } else if (at == null && serving == null && !str(address, "area").isEmpty() && str(address, "area").equals(str(st, "district"))) {
                serving = st;
            }
        }
        return serving;
    }

    /** {lat, lng} of a location or address, or null when it has none (or 0). */
    static double[] coordinates(JsonObject o) {
        try {
            double lat = Double.parseDouble(str(o, "latitude")), lng = Double.parseDouble(str(o, "longitude"));
            return lat == 0 && lng == 0 ? null : new double[]{lat, lng};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double km(JsonObject st, double[] at) {
        double la1 = Math.toRadians(at[0]), la2 = Math.toRadians(st.get("latitude").getAsDouble());
        double dla = la2 - la1, dln = Math.toRadians(st.get("longitude").getAsDouble() - at[1]);
        double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dln / 2) * Math.sin(dln / 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private static LocalDate date(String s) {
        try {
            return LocalDate.parse(s.trim());
        } catch (DateTimeParseException e) {
            return null;
        }
    }

    /** "1岁2个月", "3个月5天", "出生第N天" */
    static String age(LocalDate born, LocalDate today) {
        Period p = Period.between(born, today);
        if (p.getYears() > 0) return p.getYears() + "岁" + (p.getMonths() > 0 ? p.getMonths() + "个月" : "");
        if (p.getMonths() > 0) return p.getMonths() + "个月" + (p.getDays() > 0 ? p.getDays() + "天" : "");
        return "出生第" + (p.getDays() + 1) + "天";
    }
}
