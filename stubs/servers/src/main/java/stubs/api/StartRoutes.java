// Stands in for the shop's API gateway: the paths the start-up (splash, update check, settings,
// ads) and the five main tabs (home, categories, activity, cart, personal centre) call.
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class StartRoutes {
    private StartRoutes() {
    }

    static void register(ApiServer s) {
        // GET sys/verifyVersion?json=<Base64 {header, body{push_id, version_code}}>
        s.route("sys/verifyVersion", c -> {
            JsonObject app = c.data.obj("app"), b = new JsonObject();
            int latest = app.get("version_code").getAsInt();
            for (String k : new String[]{"version", "title", "detail", "download_url", "size", "hotfix_url"}) b.add(k, app.get(k));
            b.addProperty("update_way", c.num("version_code", latest) < latest ? app.get("update_way").getAsInt() : 0);
            b.addProperty("user_msg_status", 0);
            return b;
        });
        s.route("user/getPrivacyAgreementInfo", c -> c.data.obj("privacy"));
        s.route("sys/getSetting", c -> c.data.obj("setting"));
        s.route("content/getFunctional", c -> {
            JsonObject b = new JsonObject();
            b.add("functional_list", c.data.obj("functional"));
            return b;
        });
        s.route("content/getAdvertisement", c -> {
            // ad types asked for: "type"/"ad_type" (one or comma separated) or "types" (a list)
            String asked = c.str("types") != null ? c.str("types") : c.str("type") != null ? c.str("type") : c.str("ad_type");
            List<String> types = asked == null ? null : Arrays.asList(asked.replaceAll("[\\[\\]\"\\s]", "").split(","));
            JsonArray ads = new JsonArray();
            for (JsonElement a : c.data.arr("ads")) {
                if (types == null || types.contains(a.getAsJsonObject().get("type").getAsString())) ads.add(a);
            }
            JsonObject b = new JsonObject();
            b.add("ad_list", ads);
            return b;
        });
        s.route("content/getNewIndex", StartRoutes::homePage);
        s.route("content/getNewIndexPre", StartRoutes::homePage);
        // the goods of the 995 module's topic (topics.json, by the request's id; catalogue products), page by page
        JsonArray topics = ShopData.resource("topics.json").getAsJsonArray("topics");
        s.route("content/getPageHomeProductList", c -> {
            JsonArray goods = new JsonArray();
            for (JsonElement t : topics) {
                if (t.getAsJsonObject().get("topic_id").getAsInt() == c.num("id", 0)) {
                    for (JsonElement sku : t.getAsJsonObject().getAsJsonArray("skus")) goods.add(c.data.productVo(c.data.product(sku.getAsString())));
                }
            }
            JsonObject b = page(goods, c.num("page_index", 1), c.num("page_size", 10));
            b.add("cms_product_res_list", b.remove("list"));
            return b;
        });
        s.route("content/getDynamicIndex", c -> {
            JsonArray cats = new JsonArray();
            for (JsonElement e : c.data.arr("categories")) {
                JsonObject cat = e.getAsJsonObject(), g = new JsonObject();
                g.add("category_id", cat.get("category_id"));
                g.add("title", cat.get("category_name"));
                g.addProperty("type", 1);
                cats.add(g);
            }
            JsonObject b = new JsonObject();
            b.add("category_list", cats);
            b.add("advertisement_list", new JsonArray());
            return b;
        });
        s.route("daGuanRecomment/daGuanLikeRecomment", c -> productPage(c, "product_list"));
        // the "分类" page shows a category's own sub_list ("热门品类"): the sub-categories of its catelist
        s.route("solr/product/categoryFacet", c -> {
            JsonArray cats = new JsonArray();
            for (JsonElement e : c.data.arr("categories")) {
                JsonObject cat = e.getAsJsonObject().deepCopy();
                JsonArray subs = new JsonArray();
                if (cat.has("catelist")) for (JsonElement l : cat.getAsJsonArray("catelist")) subs.addAll(l.getAsJsonObject().getAsJsonArray("sub_list"));
                if (!cat.has("sub_list")) cat.add("sub_list", subs);
                cats.add(cat);
            }
            return one("categorys", cats);
        });
        s.route("solr/product/age_detail", c -> one("age_detail", c.data.arr("ages")));
        s.route("solr/product/scene_detail", c -> one("scene_detail", c.data.arr("scenes")));
        s.route("content/getBrandRecommend", c -> {
            String cat = c.str("pro_category_id");
            JsonArray brands = new JsonArray();
            for (JsonElement e : c.data.arr("brands")) {
                if (e.getAsJsonObject().get("category_id").getAsString().equals(cat)) brands.add(e);
            }
            JsonObject map = new JsonObject();
            if (brands.size() > 0) map.add(cat, brands);
            return one("brand_list", map);
        });
        s.route("my/getUserInfoIndex", c -> {
            JsonObject u = c.requireUser(), b = u.deepCopy();
            b.remove("password");
            b.addProperty("paying_num", count(ShopData.of(c.data.orders, u), "unpaid"));
            b.addProperty("receiving_num", count(ShopData.of(c.data.orders, u), "paid"));
            b.addProperty("evaluating_num", count(ShopData.of(c.data.orders, u), "received"));
            b.addProperty("coupon_num", ShopData.of(c.data.coupons, u).size());
            b.add("newest_express", Shipments.newest(c.data, u));
            return b;
        });
        // LocalInfo in, LocalInfo out: the given (or the user's default) address and the store nearest to it
        s.route("user/updateUserLocalAddress", c -> {
            JsonObject b = c.body.deepCopy(), u = c.user();
            if (b.get("add_detail") == null && u != null) {
                for (JsonObject a : ShopData.of(c.data.addresses, u)) {
                    if (a.has("is_default") && a.get("is_default").getAsInt() == 1) {
                        for (String k : new String[]{"address_id", "add_detail", "add_name", "latitude", "longitude", "city", "city_id"}) if (a.has(k)) b.add(k, a.get(k));
                    }
                }
            }
            if (b.has("latitude") && b.has("longitude") && !b.get("latitude").getAsString().isEmpty() && !b.get("longitude").getAsString().isEmpty()) {
                double lat = b.get("latitude").getAsDouble(), lng = b.get("longitude").getAsDouble(), best = Double.MAX_VALUE;
                for (JsonObject st : StoreApi.stores(c.data)) {
                    double d = Math.hypot(st.get("latitude").getAsDouble() - lat, st.get("longitude").getAsDouble() - lng);
                    if (d < best) {
                        best = d;
                        b.add("shop_id", st.get("shop_id"));
                        b.add("shop_name", st.get("shop_name"));
                    }
                }
            }
            return b;
        });
        s.route("shoppingcart/getCartCount", c -> {
            ShopData.Cart cart = c.data.findCart(c);
            JsonObject b = new JsonObject();
            b.addProperty("cart_id", cart == null ? 0 : cart.id);
            b.addProperty("num", cart == null ? 0 : cart.count(c.num("is_check", -1) == 1));
            return b;
        });
        s.route("shoppingcart/getCartAllDataNew", c -> cartData(c.data, c.data.findCart(c)));
        s.route("shoppingcart/getCartAllData", c -> cartData(c.data, c.data.findCart(c)));
    }

    /**
     * Without category_id: the channel list, navigation and the first channel's modules; with it: the
     * modules of that channel or of that activity page (home.activities, not listed as channels).
     */
    private static Object homePage(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject home = c.data.obj("home"), b = new JsonObject();
        JsonArray list = new JsonArray(), pages = new JsonArray();
        pages.addAll(home.getAsJsonArray("channels"));
        if (home.has("activities")) pages.addAll(home.getAsJsonArray("activities"));
        String id = c.str("category_id");
        JsonArray chosen = null;
        for (JsonElement e : home.getAsJsonArray("channels")) {
            JsonObject ch = e.getAsJsonObject().deepCopy();
            ch.remove("modules");
            list.add(ch);
        }
        for (JsonElement e : pages) {
            if (chosen == null && (id == null || id.isEmpty() || id.equals(e.getAsJsonObject().get("category_id").getAsString()))) {
                chosen = e.getAsJsonObject().getAsJsonArray("modules");
            }
        }
        if (chosen == null) throw new ApiServer.ApiError(404, "没有这个频道: " + id);
        if (id == null || id.isEmpty()) {
            b.add("category_list", list);
            b.add("navigation", home.get("navigation"));
        }
        JsonArray modules = new JsonArray();
        for (JsonElement e : chosen) {
            JsonObject m = e.getAsJsonObject().deepCopy();
            JsonElement skus = m.remove("skus");
            if (skus != null) {
                JsonArray products = new JsonArray();
                for (JsonElement sku : skus.getAsJsonArray()) {
                    JsonObject p = c.data.product(sku.getAsString());
                    if (p != null) products.add(c.data.productVo(p));
                }
                m.add("cms_product_res_list", products);
            }
            modules.add(m);
        }
        b.add("module_list", modules);
        return b;
    }

    /** ShoppingCartResponse of a cart: one self-run group holding its lines, counts and totals. */
    static JsonObject cartData(ShopData data, ShopData.Cart cart) {
        JsonObject b = new JsonObject();
        // lines on sale, and out-of-stock lines (stock <= 0), which go in the 失效 group
        JsonArray lines = new JsonArray(), invalid = new JsonArray(), groups = new JsonArray(), prices = new JsonArray();
        double sum = 0;
        int chosen = 0;
        if (cart != null) {
            for (Map.Entry<String, int[]> l : cart.lines.entrySet()) {
                JsonObject p = data.productVo(data.product(l.getKey()));
                p.addProperty("prod_id", ProductApi.prodId(l.getKey()));
                p.add("marketing_title", p.get("prod_title"));
                p.addProperty("quantity", l.getValue()[0]);
                p.addProperty("is_check", l.getValue()[1]);
                boolean onSale = p.get("product_status").getAsInt() == 0;
                (onSale ? lines : invalid).add(p);
                // the invalid lines are not bought: neither in the total nor in the chosen count
                if (onSale && l.getValue()[1] == 1) {
                    sum += Double.parseDouble(p.get("price").getAsString()) * l.getValue()[0];
                    chosen += l.getValue()[0];
                }
            }
        }
        String total = ShopData.money(sum);
        if (lines.size() > 0) {
            JsonObject group = group(lines, 4, "自营");
            group.addProperty("total_money", total);
            group.addProperty("coupon_money", "0.00");
            group.addProperty("choose_num", chosen);
            groups.add(group);
        }
        // cart_type 7: the invalid group (its 移入收藏 button calls shoppingcart/moveToFavorites)
        if (invalid.size() > 0) groups.add(group(invalid, 7, "失效宝贝"));
        JsonObject detail = new JsonObject(), priceInfo = new JsonObject();
        detail.addProperty("title", "商品总额");
        detail.addProperty("price", total);
        prices.add(detail);
        priceInfo.add("price_detail_list", prices);
        priceInfo.addProperty("show_price_detail", false);
        int count = cart == null ? 0 : cart.count(false);
        b.addProperty("cart_id", cart == null ? 0 : cart.id);
        b.addProperty("cart_self_count", count);
        b.addProperty("cart_haitao_count", 0);
        b.addProperty("mall_num", String.valueOf(count));
        b.addProperty("shop_num", "0");
        b.addProperty("total_money", total);
        b.addProperty("self_total_money", total);
        b.addProperty("coupon_money", "0.00");
        b.add("price_info", priceInfo);
        b.add("cart_product_type_list", groups);
        CartGroups.arrange(data, cart, b);
        CartFreight.add(b);
        return b;
    }

    /** A cart group (ShoppingFatherGroupVo) of one child holding the lines. */
    private static JsonObject group(JsonArray lines, int cartType, String name) {
        JsonObject child = new JsonObject(), group = new JsonObject();
        child.addProperty("is_promotion", 0);
        child.add("cart_product_list", lines);
        JsonArray children = new JsonArray();
        children.add(child);
        group.addProperty("cart_type", cartType);
        group.addProperty("haitao", false);
        group.addProperty("group_name", name);
        group.add("cart_info_product_list", children);
        return group;
    }

    /** The asked-for page (page_index from 1, page_size) of the catalogue under the given list name. */
    private static JsonObject productPage(ApiServer.Call c, String listName) {
        JsonArray all = new JsonArray();
        for (JsonObject p : c.data.products()) all.add(c.data.productVo(p));
        JsonObject b = page(all, c.num("page_index", 1), c.num("page_size", 10));
        b.add(listName, b.remove("list"));
        return b;
    }

    /** {list, page_index, page_size, count, is_end} for page (from 1) of the items. */
    static JsonObject page(JsonArray all, int index, int size) {
        JsonObject b = new JsonObject();
        JsonArray list = new JsonArray();
        int from = Math.max(0, (index - 1) * size);
        for (int i = from; i < Math.min(all.size(), from + size); i++) list.add(all.get(i));
        b.add("list", list);
        b.addProperty("page_index", index);
        b.addProperty("page_size", size);
        b.addProperty("count", all.size());
        b.addProperty("is_end", from + size >= all.size());
        return b;
    }

    private static JsonObject one(String name, JsonElement value) {
        JsonObject b = new JsonObject();
        b.add(name, value);
        return b;
    }

    private static int count(List<JsonObject> orders, String status) {
        int n = 0;
        for (JsonObject o : orders) if (status.equals(o.get("status").getAsString())) n++;
        return n;
    }
}
