// Stands in for the shop's API gateway: the discovery paths (search: hot words, suggestions, the
// solr product query with its facets, sort and paging; seckill schedules, categories and reminders;
// hot ranking; similar products; search tracking), computed from the catalogue in ShopData and the
// seckill schedules and sales figures in discovery.json.
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class DiscoveryApi {
    private DiscoveryApi() {
    }

    static void register(ApiServer s) {
        JsonObject extra = ShopData.resource("discovery.json");
        // sku -> reminder state (1 may subscribe, 2 subscribed)
        Map<String, Integer> reminders = new HashMap<>();
        // the setting's hot searches are the hot words
        s.route("product/searchKeyword", c -> {
            JsonArray words = new JsonArray();
            for (String k : new String[]{"hot_search", "manual_hot_search"}) {
                JsonElement list = c.data.obj("setting").get(k);
                if (list != null && list.isJsonArray()) for (JsonElement h : list.getAsJsonArray()) words.add(h.getAsJsonObject().get("search_display"));
            }
            JsonObject b = new JsonObject();
            b.add("hot_words", words);
            return b;
        });
        // product and category names holding the typed text
        s.route("solr/product/getSuggest", c -> {
            String key = c.str("suggest") == null ? "" : c.str("suggest").trim();
            List<String> words = new ArrayList<>();
            for (JsonObject p : c.data.products()) {
                for (String n : names(c.data, p)) if (!key.isEmpty() && n.contains(key) && !words.contains(n)) words.add(n);
            }
            JsonObject b = new JsonObject();
            b.add("data", ApiServer.GSON.toJsonTree(words));
            b.addProperty("ishaitao", 0);
            return b;
        });
        ApiServer.Handler query = c -> productQuery(c, extra);
        s.route("solr/product/productQuery", query);
        s.route("solr/product/shopGoodsProduct", query);
        s.route("shareSolr/productQuery", query);
        s.route("solr/product/collectionAliyunUserBehaviour", c -> new JsonObject());
        s.route("solr/product/pushAliYunBehavior", c -> new JsonObject());

        s.route("skillProduct/getSkillProductInfo", c -> {
            String schedule = c.str("scheduleid"), category = c.str("category_code");
            int index = c.num("page_index", 1), size = c.num("page_size", 20);
            JsonArray list = new JsonArray();
            for (JsonElement e : extra.getAsJsonArray("seckill")) {
                JsonObject sc = e.getAsJsonObject();
                if (schedule != null && !schedule.isEmpty() && !schedule.equals(sc.get("scheduleid").getAsString())) continue;
                JsonArray products = new JsonArray();
                for (JsonElement i : sc.getAsJsonArray("items")) {
                    JsonObject p = c.data.product(i.getAsJsonObject().get("sku").getAsString());
                    if (category == null || category.isEmpty() || category.equals(chain(c.data, p).get(0)[0])) {
                        products.add(seckillVo(c.data, p, i.getAsJsonObject(), sc, reminders));
                    }
                }
                JsonObject vo = sc.deepCopy(), page = StartRoutes.page(products, index, size);
                vo.remove("items");
                vo.add("product_list", page.get("list"));
                vo.add("is_end", page.get("is_end"));
                list.add(vo);
            }
            JsonObject b = new JsonObject();
            b.add("seckill_list", list);
            return b;
        });
        // the top categories of the products on seckill
        s.route("skillProduct/productCategory", c -> {
            Map<String, String> cats = new LinkedHashMap<>();
            for (JsonElement e : extra.getAsJsonArray("seckill")) {
                for (JsonElement i : e.getAsJsonObject().getAsJsonArray("items")) {
                    String[] top = chain(c.data, c.data.product(i.getAsJsonObject().get("sku").getAsString())).get(0);
                    cats.put(top[0], top[1]);
                }
            }
            JsonArray list = new JsonArray();
            for (Map.Entry<String, String> e : cats.entrySet()) {
                JsonObject vo = new JsonObject();
                vo.addProperty("code", e.getKey());
                vo.addProperty("name", e.getValue());
                list.add(vo);
            }
            JsonObject b = new JsonObject();
            b.add("productCategory", list);
            return b;
        });
        s.route("skillProduct/skillHotSellProductAdvertImage", c -> new JsonObject());
        // a tap on "remind me" (1) subscribes, on "cancel" (2) unsubscribes; the answer is the new state
        s.route("skillProduct/getSkillProductRemind", c -> {
            String sku = c.str("sku");
            if (c.data.product(sku) == null) throw new ApiServer.ApiError(1002, "商品不存在");
            int state = c.num("sub_status", 1) == 1 ? 2 : 1;
            reminders.put(sku, state);
            JsonObject b = new JsonObject();
            b.addProperty("sub_status", state);
            return b;
        });
        // the home seckill module: each schedule with its products
        s.route("content/getSeckillInfo", c -> {
            JsonObject b = extra.getAsJsonObject("seckill_info").deepCopy();
            JsonArray schedules = new JsonArray();
            for (JsonElement e : extra.getAsJsonArray("seckill")) {
                JsonObject sc = e.getAsJsonObject(), vo = new JsonObject();
                JsonArray products = new JsonArray();
                for (JsonElement i : sc.getAsJsonArray("items")) {
                    products.add(seckillVo(c.data, c.data.product(i.getAsJsonObject().get("sku").getAsString()), i.getAsJsonObject(), sc, reminders));
                }
                vo.addProperty("name", sc.get("seckill_time").getAsString().split(";")[0]);
                vo.add("product_list", products);
                schedules.add(vo);
            }
            b.addProperty("count_down_time", extra.getAsJsonArray("seckill").get(0).getAsJsonObject().get("end_time").getAsLong());
            b.add("schedule_list", schedules);
            return b;
        });

        // best sellers first; the categories of the catalogue as the ranking's tabs
        s.route("hotlist/daGuanHotRecomment", c -> {
            String category = c.str("scene_category_id");
            List<JsonObject> ranked = new ArrayList<>();
            for (JsonObject p : c.data.products()) if (inCategory(c.data, p, category)) ranked.add(p);
            ranked.sort(Comparator.comparingInt((JsonObject p) -> sales(extra, p)).reversed());
            JsonObject b = StartRoutes.page(vos(c.data, extra, ranked), c.num("page_index", 1), c.num("page_size", 10));
            b.add("product_list", b.remove("list"));
            JsonArray cats = new JsonArray();
            for (JsonElement e : c.data.arr("categories")) {
                JsonObject vo = new JsonObject();
                vo.addProperty("code", e.getAsJsonObject().get("category_id").getAsString());
                vo.add("name", e.getAsJsonObject().get("c_name"));
                cats.add(vo);
            }
            b.add("category_list", cats);
            return b;
        });
        // find similar: the other products of the sku's category, then the rest
        s.route("relatelist/daGuanRelateRecomment", c -> {
            JsonObject p = c.data.product(c.str("sku"));
            List<JsonObject> same = new ArrayList<>(), rest = new ArrayList<>();
            for (JsonObject o : c.data.products()) {
                if (p != null && o.get("sku").equals(p.get("sku"))) continue;
                (p != null && o.get("category_id").equals(p.get("category_id")) ? same : rest).add(o);
            }
            same.addAll(rest);
            JsonObject b = StartRoutes.page(vos(c.data, extra, same), c.num("page_index", 1), c.num("page_size", 20));
            b.add("product_list", b.remove("list"));
            return b;
        });
    }

    /**
     * KeywordFilterRequest / SearchCategoryRequest: queryList and filterList of "key:value" terms
     * (values "(a OR b)" for several), sortList of "field:ascending", start = page (from 1), rows.
     * Answers the page of matching products and the facets (brands, categories) of all matches.
     */
    private static Object productQuery(ApiServer.Call c, JsonObject extra) {
        List<JsonObject> found = new ArrayList<>();
        List<String> terms = new ArrayList<>(strings(c.body.get("queryList")));
        terms.addAll(strings(c.body.get("filterList")));
        for (JsonObject p : c.data.products()) {
            boolean ok = true;
            for (String t : terms) ok &= matches(c.data, p, t);
            if (ok) found.add(p);
        }
        for (String sort : strings(c.body.get("sortList"))) {
            int i = sort.indexOf(':');
            String field = i < 0 ? sort : sort.substring(0, i);
            boolean up = i >= 0 && "true".equals(sort.substring(i + 1));
            Comparator<JsonObject> by = null;
            if ("price".equals(field)) by = Comparator.comparingDouble(p -> p.get("price").getAsDouble());
            else if ("prodcutsellamount".equals(field)) by = Comparator.comparingInt(p -> sales(extra, p));
            if ("addtime".equals(field) || "newDescend".equals(field)) Collections.reverse(found);
            if (by != null) found.sort(up ? by : by.reversed());
        }
        int page = Math.max(1, c.num("start", 1)), rows = c.num("rows", 20) > 0 ? c.num("rows", 20) : 20;
        JsonObject b = StartRoutes.page(vos(c.data, extra, found), page, rows);
        b.add("data", b.remove("list"));
        b.addProperty("now", page);
        b.addProperty("pages", (found.size() + rows - 1) / rows);
        b.addProperty("rows", rows);
        b.addProperty("is_last_end", page * rows >= found.size());
        Map<String, Integer> cats = new LinkedHashMap<>(), brands = new LinkedHashMap<>();
        Map<String, String> catNames = new HashMap<>();
        for (JsonObject p : found) {
            List<String[]> chain = chain(c.data, p);
            String[] leaf = chain.get(chain.size() - 1);
            cats.merge(leaf[0], 1, Integer::sum);
            catNames.put(leaf[0], leaf[1]);
            if (PopApi.brand(p) != null) brands.merge(PopApi.brand(p), 1, Integer::sum);
        }
        b.add("category", facet(cats, catNames));
        b.add("mfctnames", facet(brands, new HashMap<>()));
        // the flash home's recommend tab reads the same page as LightningRecommendResponse's product_list
        if ("android_lightning".equals(c.str("scene_type"))) b.add("product_list", b.get("data"));
        return b;
    }

    private static boolean matches(ShopData data, JsonObject p, String term) {
        int i = term.indexOf(':');
        if (i < 0) return true;
        String key = term.substring(0, i), value = term.substring(i + 1).trim();
        if (value.isEmpty() || "*".equals(value)) return true;
        List<String> values = new ArrayList<>();
        for (String v : value.replaceAll("^\\(|\\)$", "").split(" OR ")) values.add(v.trim());
        switch (key) {
            case "comblex_search":
                for (String n : names(data, p)) if (n.toLowerCase(Locale.ROOT).contains(value.toLowerCase(Locale.ROOT))) return true;
                return false;
            case "ctyids":
            case "category":
                for (String v : values) if (inCategory(data, p, v)) return true;
                return false;
            case "mfctcode":
                return values.contains(PopApi.brand(p));
            case "popShopId":
                return PopApi.sells(value, p);
            case "price": {
                String[] range = value.split("-");
                double price = p.get("price").getAsDouble();
                return (range[0].equals("*") || price >= Double.parseDouble(range[0]))
                        && (range.length < 2 || range[1].equals("*") || price <= Double.parseDouble(range[1]));
            }
            case "vndrId1St":
                return CartFreight.supplier(p.get("sku").getAsString()).get("supplier_id").getAsString().equals(value);
            case "promotionidList":
                return p.has("promotion_ids") && p.get("promotion_ids").toString().contains("\"" + value + "\"") || CartGroups.takesPart(value, p);
            default:
                // shop, pop, flash, age and other terms the catalogue does not describe narrow nothing
                return true;
        }
    }

    /** The product's name and the names of its category and the categories above it. */
    private static List<String> names(ShopData data, JsonObject p) {
        List<String> n = new ArrayList<>();
        n.add(p.get("name").getAsString());
        for (String[] cat : chain(data, p)) n.add(cat[1]);
        return n;
    }

    private static boolean inCategory(ShopData data, JsonObject p, String id) {
        if (id == null || id.isEmpty()) return true;
        for (String[] cat : chain(data, p)) if (cat[0].equals(id)) return true;
        return false;
    }

    /** {id, name} of the categories from the top one down to the product's own. */
    private static List<String[]> chain(ShopData data, JsonObject p) {
        String id = p.get("category_id").getAsString();
        for (JsonElement t : data.arr("categories")) {
            JsonObject top = t.getAsJsonObject();
            for (JsonElement m : top.getAsJsonArray("catelist")) {
                JsonObject mid = m.getAsJsonObject();
                for (JsonElement s : mid.getAsJsonArray("sub_list")) {
                    JsonObject sub = s.getAsJsonObject();
                    if (sub.get("sub_category_id").getAsString().equals(id)) {
                        List<String[]> chain = new ArrayList<>();
                        chain.add(new String[]{top.get("category_id").getAsString(), top.get("c_name").getAsString()});
                        chain.add(new String[]{mid.get("category_id").getAsString(), mid.get("c_name").getAsString()});
                        chain.add(new String[]{id, sub.get("c_name").getAsString()});
                        return chain;
                    }
                }
            }
        }
        List<String[]> own = new ArrayList<>();
        own.add(new String[]{id, ""});
        return own;
    }

    private static int sales(JsonObject extra, JsonObject p) {
        JsonElement n = extra.getAsJsonObject("sales").get(p.get("sku").getAsString());
        return n == null ? 0 : n.getAsInt();
    }

    /** Catalogue items as the list models read them (FilterProductVo, ProductBaseVo). */
    private static JsonArray vos(ShopData data, JsonObject extra, List<JsonObject> products) {
        JsonArray a = new JsonArray();
        for (JsonObject p : products) {
            JsonObject vo = data.productVo(p);
            vo.addProperty("title", p.get("name").getAsString());
            vo.add("listprices", p.get("list_price"));
            vo.addProperty("prodcutsellamount", sales(extra, p));
            vo.addProperty("sale_quantity", p.has("stock") ? p.get("stock").getAsInt() : 0);
            a.add(vo);
        }
        return a;
    }

    private static JsonObject seckillVo(ShopData data, JsonObject p, JsonObject item, JsonObject schedule, Map<String, Integer> reminders) {
        JsonObject vo = data.productVo(p);
        String sku = p.get("sku").getAsString();
        boolean soldOut = item.has("sold_out") && item.get("sold_out").getAsBoolean();
        vo.add("sale_price", item.get("seckill_price"));
        vo.add("list_price", p.get("price"));
        vo.add("seckill_product_percent", item.get("percent"));
        vo.add("seckill_time", schedule.get("seckill_time"));
        vo.addProperty("product_status", soldOut ? 1 : vo.get("product_status").getAsInt());
        // on sale now: 0 (buy); coming: 1 (may subscribe) or 2 (subscribed)
        vo.addProperty("sub_status", "1".equals(schedule.get("seckill_status").getAsString()) ? 0 : reminders.getOrDefault(sku, 1));
        return vo;
    }

    private static JsonArray facet(Map<String, Integer> counts, Map<String, String> names) {
        JsonArray a = new JsonArray();
        for (Map.Entry<String, Integer> e : counts.entrySet()) {
            JsonObject vo = new JsonObject();
            vo.addProperty("code", e.getKey());
            vo.addProperty("name", names.getOrDefault(e.getKey(), e.getKey()));
            vo.addProperty("count", e.getValue());
            a.add(vo);
        }
        return a;
    }

    private static List<String> strings(JsonElement e) {
        List<String> l = new ArrayList<>();
        if (e != null && e.isJsonArray()) for (JsonElement s : e.getAsJsonArray()) if (s != null && !s.isJsonNull()) l.add(s.getAsString());
        return l;
    }
}
