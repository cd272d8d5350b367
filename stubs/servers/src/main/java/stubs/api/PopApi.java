// Stands in for the shop's API gateway: the pop (merchant) store home - pop/homePage (the store's details worked out
// from its categories and goods) and topic/getPopShopHomePage/ (its home setting: its topic, the brand houses of its
// brands) - and the brands and stores of catalogue goods that the solr product query narrows by (pop.json, content.json).
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

final class PopApi {
    private static final JsonObject POP = ShopData.resource("pop.json"), CONTENT = ShopData.resource("content.json");

    private PopApi() {
    }

    static void register(ApiServer s) {
        s.route("pop/homePage", c -> {
            JsonObject store = store(c.str("pop_store_id")), vo = new JsonObject(), b = new JsonObject();
            Set<String> sells = new LinkedHashSet<>(), brands = new LinkedHashSet<>();
            for (JsonElement k : store.getAsJsonArray("categories")) sells.add(k.getAsJsonObject().get("name").getAsString());
            for (String sku : skus(store)) {
                String brand = brand(c.data.product(sku));
                if (brand != null) brands.add(POP.getAsJsonObject("brand_names").get(brand).getAsString());
            }
            vo.add("pop_store_id", store.get("pop_store_id"));
            vo.add("name", store.get("name"));
            vo.addProperty("icon_image", "${base}img/pop" + store.get("pop_store_id").getAsString() + ".png");
            vo.addProperty("sell_products", String.join("、", sells));
            vo.addProperty("brand_info", String.join("、", brands));
            vo.add("pop_announcement_list", new JsonArray());
            // followed by the signed-in user (UserApi's followed shops); the data's one user is all its fans
            boolean follows = false;
            if (c.user() != null) {
                JsonObject followed = (JsonObject) s.handler("user/getPopFwiInfoList").handle(new ApiServer.Call("user/getPopFwiInfoList", c.query, c.header, new JsonObject(), c.data));
                for (JsonElement f : followed.getAsJsonArray("pop_fwi_info")) follows |= f.getAsJsonObject().get("pop_shop_id").getAsString().equals(vo.get("pop_store_id").getAsString());
            }
            vo.addProperty("is_follow", follows);
            vo.addProperty("fwi_status", follows ? 1 : 0);
            vo.addProperty("fwi_gift", false);
            vo.addProperty("fans_qty_val", String.valueOf(follows ? 1 : 0));
            b.add("pop_store_detail_vo", vo);
            b.add("icon_image", vo.get("icon_image"));
            return b;
        });
        // PopStoreSettingResponse: the store's topic and the brand houses holding its brands; no custom pages
        s.route("topic/getPopShopHomePage", c -> {
            JsonObject store = store(c.str("business_id")), b = new JsonObject();
            Set<String> brands = new LinkedHashSet<>();
            for (String sku : skus(store)) brands.add(brand(c.data.product(sku)));
            JsonArray houses = new JsonArray();
            for (JsonElement h : CONTENT.getAsJsonArray("brand_houses")) {
                JsonObject house = h.getAsJsonObject(), vo = new JsonObject();
                boolean holds = false;
                for (JsonElement e : house.getAsJsonArray("brands")) holds |= brands.contains(e.getAsJsonObject().get("brand_code").getAsString());
                if (!holds) continue;
                for (String k : new String[]{"id", "brand_house_name", "brand_house_image", "search_house_image"}) vo.add(k, house.get(k));
                vo.add("brand_list", house.get("brands"));
                houses.add(vo);
            }
            b.addProperty("topic_id", c.num("business_id", 0));
            b.add("top_list", new JsonArray());
            b.add("bot_list", new JsonArray());
            b.add("brand_classify_list", houses);
            return b;
        });
    }

    /** The brand code of a catalogue item: its own, else the one whose goods name it (null if none). */
    static String brand(JsonObject p) {
        if (p == null) return null;
        if (p.has("brand_code")) return p.get("brand_code").getAsString();
        for (Map.Entry<String, JsonElement> e : POP.getAsJsonObject("brand_goods").entrySet()) {
            if (e.getValue().getAsJsonArray().contains(p.get("sku"))) return e.getKey();
        }
        return null;
    }

    /** Whether the pop store sells the catalogue item (its categories, hot or recommended goods name it). */
    static boolean sells(String storeId, JsonObject p) {
        for (JsonElement e : CONTENT.getAsJsonArray("pop_stores")) {
            if (e.getAsJsonObject().get("pop_store_id").getAsString().equals(storeId)) return skus(e.getAsJsonObject()).contains(p.get("sku").getAsString());
        }
        return false;
    }

    private static Set<String> skus(JsonObject store) {
        Set<String> skus = new LinkedHashSet<>();
        for (JsonElement k : store.getAsJsonArray("categories")) {
            for (JsonElement sub : k.getAsJsonObject().getAsJsonArray("sub_categories")) {
                for (JsonElement sku : sub.getAsJsonObject().getAsJsonArray("skus")) skus.add(sku.getAsString());
            }
        }
        for (String k : new String[]{"hot_skus", "recommend_skus"}) for (JsonElement sku : store.getAsJsonArray(k)) skus.add(sku.getAsString());
        return skus;
    }

    private static JsonObject store(String id) throws ApiServer.ApiError {
        for (JsonElement e : CONTENT.getAsJsonArray("pop_stores")) if (e.getAsJsonObject().get("pop_store_id").getAsString().equals(id)) return e.getAsJsonObject();
        throw new ApiServer.ApiError(ContentApi.CODE_NO_POP_STORE, "店铺不存在");
    }
}
