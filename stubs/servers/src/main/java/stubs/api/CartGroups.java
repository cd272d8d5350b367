// Stands in for the shop's API gateway: how the cart answer (StartRoutes.cartData) sorts its lines beyond one self-run
// group: each line carries its spec (attrs, has_spec when its spec group of the catalogue holds other skus), and the
// haitao products (is_ht) go in a haitao group of their own with its count and total, and the self-run lines are grouped
// under the promotion of cartextra.json each takes part in (the first holding its sku, or the one chosen in the cart's
// promotion dialog: a third value of the cart line, -1 for none), with the promotion's label and how far it is met, and
// a met 满赠 promotion's gift lines: its first gift, or those picked in the cart (cartHandle/chooseSku, delChooseSku).
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class CartGroups {
    /** res_code: the cart has no such line, or the promotion does not hold it */
    static final int CODE_NO_LINE = 6001003;

    private CartGroups() {
    }

    static void register(ApiServer s) {
        JsonArray promotions = ShopData.resource("cartextra.json").getAsJsonArray("promotions");
        // ShoppingCartPromotionRequest{cart_id, sku, promotion_id}: the promotion the line takes part in (0: none)
        s.route("cartHandle/choosePromotion", c -> {
            ShopData.Cart cart = c.data.findCart(c.num("cart_id", 0), c.user());
            int[] line = cart == null ? null : cart.lines.get(c.str("sku"));
            int id = c.num("promotion_id", 0);
            if (line == null || (id != 0 && promotionOf(promotions, c.str("sku"), new int[]{0, 0, id}) == null)) throw new ApiServer.ApiError(CODE_NO_LINE, "该商品不参加这个促销");
            cart.lines.put(c.str("sku"), new int[]{line[0], line[1], id == 0 ? -1 : id});
            return new JsonObject();
        });
        // ShoppingCartPromotionSelectProductRequest{cart_id, promotion_id, skus[{sku, amount}]}: the gifts picked for the promotion
        s.route("cartHandle/chooseSku", c -> {
            ShopData.Cart cart = c.data.findCart(c.num("cart_id", 0), c.user());
            JsonObject pr = promotion(promotions, c.num("promotion_id", 0));
            if (cart == null || pr == null) throw new ApiServer.ApiError(CODE_NO_LINE, "购物车中没有这个促销");
            Map<String, Integer> picked = new LinkedHashMap<>();
            for (JsonElement e : c.body.getAsJsonArray("skus")) {
                String sku = e.getAsJsonObject().get("sku").getAsString();
                boolean gift = false;
                for (JsonElement g : gifts(c.data, pr)) gift |= g.getAsJsonObject().get("sku").getAsString().equals(sku);
                if (!gift) throw new ApiServer.ApiError(CODE_NO_LINE, "该商品不是这个促销的赠品");
                picked.put(sku, e.getAsJsonObject().get("amount").getAsInt());
            }
            cart.gifts.put(pr.get("promotion_id").getAsInt(), picked);
            return new JsonObject();
        });
        s.route("cartHandle/delChooseSku", c -> dropGift(c, c.data.findCart(c.num("cart_id", 0), c.user())));
        // PromotionExtVo of a promotion for the cart and its product list: how far it is met (money_desc, product_list_enable 0
        // when met), its threshold, and the gifts (exchange_coupons of cartextra.json) it gives
        s.route("cartHandle/calculatePromotionGroupBySpu", c -> {
            JsonObject pr = null;
            for (JsonElement e : promotions) if (e.getAsJsonObject().get("promotion_id").getAsInt() == c.num("promotion_id", 0)) pr = e.getAsJsonObject();
            if (pr == null) return new JsonObject();
            ShopData.Cart cart = c.data.findCart(c.num("cart_id", 0), c.user());
            JsonArray lines = new JsonArray(), gifts = new JsonArray(), products = new JsonArray();
            if (cart != null) {
                for (java.util.Map.Entry<String, int[]> l : cart.lines.entrySet()) {
                    if (pr != promotionOf(promotions, l.getKey(), l.getValue())) continue;
                    JsonObject v = new JsonObject();
                    v.addProperty("sku", l.getKey());
                    v.addProperty("quantity", l.getValue()[0]);
                    v.addProperty("is_check", l.getValue()[1]);
                    lines.add(v);
                }
            }
            gifts.addAll(gifts(c.data, pr));
            // the gifts the cart holds come ticked
            if (cart != null) for (JsonElement g : picked(cart, pr, gifts)) g.getAsJsonObject().addProperty("is_check", 1);
            for (JsonElement sku : pr.getAsJsonArray("skus")) products.add(c.data.productVo(c.data.product(sku.getAsString())));
            String met = met(c.data, pr, lines);
            JsonObject b = new JsonObject();
            b.add("promotion_type", pr.get("promotion_type"));
            b.add("short_tag", pr.get("title"));
            b.add("promotion_title", pr.get("content"));
            b.addProperty("money_desc", met);
            // 0: met, the gifts may be taken
            b.addProperty("product_list_enable", met.startsWith("已满足") ? 0 : 1);
            b.addProperty("max_quantity", 1);
            b.addProperty("gift_list_title", "赠品");
            for (JsonElement e : ShopData.resource("cartextra.json").getAsJsonArray("exchange_coupons")) {
                if (e.getAsJsonObject().get("promotion_id").equals(pr.get("promotion_id"))) b.add("gift_list_title", e.getAsJsonObject().get("remind_title"));
            }
            double money = 0;
            for (JsonElement e : lines) {
                JsonObject l = e.getAsJsonObject();
                if (l.get("is_check").getAsInt() == 1) money += Double.parseDouble(c.data.product(l.get("sku").getAsString()).get("price").getAsString()) * l.get("quantity").getAsInt();
            }
            b.addProperty("money", ShopData.money(money));
            b.add("door_val", pr.has("door_money") ? pr.get("door_money") : pr.get("door_count"));
            b.addProperty("min_door_desc", "满" + b.get("door_val").getAsString() + (pr.has("door_money") ? "" : "件"));
            b.add("product_list", gifts);
            b.add("promotion_product_list", products);
            return b;
        });
    }

    /** The gifts (exchange_coupons of cartextra.json) a promotion gives, one piece each. */
    private static JsonArray gifts(ShopData data, JsonObject pr) {
        JsonArray gifts = new JsonArray();
        for (JsonElement e : ShopData.resource("cartextra.json").getAsJsonArray("exchange_coupons")) {
            if (!e.getAsJsonObject().get("promotion_id").equals(pr.get("promotion_id"))) continue;
            for (JsonElement sku : e.getAsJsonObject().getAsJsonArray("gifts")) {
                JsonObject v = data.productVo(data.product(sku.getAsString()));
                v.addProperty("prod_id", ProductApi.prodId(sku.getAsString()));
                v.add("marketing_title", v.get("prod_title"));
                v.addProperty("quantity", 1);
                gifts.add(v);
            }
        }
        return gifts;
    }

    /** The promotion of cartextra.json with this id, or null. */
    private static JsonObject promotion(JsonArray promotions, int id) {
        for (JsonElement e : promotions) if (e.getAsJsonObject().get("promotion_id").getAsInt() == id) return e.getAsJsonObject();
        return null;
    }

    /** ShoppingCartDeleteExchangeProductRequest{cart_id, promotion_id, sku} (or the cart's removeGift of a gift line): the gift taken out of the promotion's picked ones */
    static JsonObject dropGift(ApiServer.Call c, ShopData.Cart cart) throws ApiServer.ApiError {
        JsonObject pr = promotion(ShopData.resource("cartextra.json").getAsJsonArray("promotions"), c.num("promotion_id", 0));
        if (cart == null || pr == null) throw new ApiServer.ApiError(CODE_NO_LINE, "购物车中没有这个赠品");
        Map<String, Integer> picked = new LinkedHashMap<>();
        for (JsonElement g : picked(cart, pr, gifts(c.data, pr))) picked.put(g.getAsJsonObject().get("sku").getAsString(), g.getAsJsonObject().get("quantity").getAsInt());
        if (picked.remove(c.str("sku")) == null) throw new ApiServer.ApiError(CODE_NO_LINE, "购物车中没有这个赠品");
        cart.gifts.put(pr.get("promotion_id").getAsInt(), picked);
        return new JsonObject();
    }

    /** The gifts of a promotion the cart holds: those picked (cartHandle/chooseSku), at their quantity, else its first. */
    private static JsonArray picked(ShopData.Cart cart, JsonObject pr, JsonArray gifts) {
        Map<String, Integer> chosen = cart.gifts.get(pr.get("promotion_id").getAsInt());
        JsonArray out = new JsonArray();
        for (JsonElement e : gifts) {
            JsonObject g = e.getAsJsonObject();
            String sku = g.get("sku").getAsString();
            if (chosen == null ? out.size() > 0 : !chosen.containsKey(sku)) continue;
            if (chosen != null) g.addProperty("quantity", chosen.get(sku));
            out.add(g);
        }
        return out;
    }

    /** Whether the catalogue item takes part in the promotion (the solr product query's promotionidList terms). */
    static boolean takesPart(String promotionId, JsonObject p) {
        for (JsonElement e : ShopData.resource("cartextra.json").getAsJsonArray("promotions")) {
            if (e.getAsJsonObject().get("promotion_id").getAsString().equals(promotionId)) return e.getAsJsonObject().getAsJsonArray("skus").contains(p.get("sku"));
        }
        return false;
    }

    /** The promotion a cart line takes part in (see the top), or null. */
    static JsonObject promotionOf(JsonArray promotions, String sku, int[] line) {
        int chosen = line.length > 2 ? line[2] : 0;
        for (JsonElement e : promotions) {
            JsonObject pr = e.getAsJsonObject();
            if (chosen >= 0 && pr.getAsJsonArray("skus").contains(new JsonPrimitive(sku)) && (chosen == 0 || pr.get("promotion_id").getAsInt() == chosen)) return pr;
        }
        return null;
    }

    /** How far the checked lines meet the promotion: its door in money (door_money) or pieces (door_count). */
    private static String met(ShopData data, JsonObject pr, JsonArray lines) {
        double money = 0;
        int count = 0;
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject();
            if (l.get("is_check").getAsInt() != 1) continue;
            count += l.get("quantity").getAsInt();
            money += Double.parseDouble(data.product(l.get("sku").getAsString()).get("price").getAsString()) * l.get("quantity").getAsInt();
        }
        if (pr.has("door_money")) {
            double door = pr.get("door_money").getAsDouble();
            return money >= door ? "已满足「" + pr.get("content").getAsString() + "」" : "再买" + ShopData.money(door - money) + "元可享「" + pr.get("content").getAsString() + "」";
        }
        int door = pr.get("door_count").getAsInt();
        return count >= door ? "已满足「" + pr.get("content").getAsString() + "」" : "再买" + (door - count) + "件可享「" + pr.get("content").getAsString() + "」";
    }

    /** The catalogue products of p's spec group (spu_group), p first when it has none. */
    static List<JsonObject> specGroup(ShopData data, JsonObject p) {
        List<JsonObject> out = new ArrayList<>();
        if (!p.has("spu_group")) {
            out.add(p);
            return out;
        }
        for (JsonObject o : data.products()) if (p.get("spu_group").equals(o.get("spu_group"))) out.add(o);
        return out;
    }

    /** SkuAttributeItemVo list: per spec name, its values and the skus holding each. */
    static JsonArray specValues(List<JsonObject> group) {
        Map<String, Map<String, JsonArray>> names = new LinkedHashMap<>();
        for (JsonObject p : group) {
            if (!p.has("spec")) continue;
            for (JsonElement e : p.getAsJsonArray("spec")) {
                JsonObject a = e.getAsJsonObject();
                names.computeIfAbsent(a.get("attr_name").getAsString(), k -> new LinkedHashMap<>())
                        .computeIfAbsent(a.get("attr_value").getAsString(), k -> new JsonArray()).add(p.get("sku"));
            }
        }
        JsonArray out = new JsonArray();
        for (Map.Entry<String, Map<String, JsonArray>> n : names.entrySet()) {
            JsonArray values = new JsonArray();
            for (Map.Entry<String, JsonArray> v : n.getValue().entrySet()) {
                JsonObject value = new JsonObject();
                value.addProperty("value_name", v.getKey());
                value.add("skus", v.getValue());
                values.add(value);
            }
            JsonObject item = new JsonObject();
            item.addProperty("attr_name", n.getKey());
            item.add("values", values);
            out.add(item);
        }
        return out;
    }

    /**
     * sku_attribute_map of a spec group: one entry per spec name (attribute group), each of its values with the skus
     * that hold it (comma-joined). The app counts its entries: two or more make a multi-spec product, whose page shows
     * the spec row, loads the group's skus (product/getRelatedSkuInfo) and picks a spec before adding to the cart.
     */
    static JsonObject attributeMap(List<JsonObject> group) {
        JsonObject out = new JsonObject();
        for (JsonElement n : specValues(group)) {
            JsonObject values = new JsonObject();
            for (JsonElement v : n.getAsJsonObject().getAsJsonArray("values")) {
                List<String> skus = new ArrayList<>();
                for (JsonElement sku : v.getAsJsonObject().getAsJsonArray("skus")) skus.add(sku.getAsString());
                values.addProperty(v.getAsJsonObject().get("value_name").getAsString(), String.join(",", skus));
            }
            out.add(n.getAsJsonObject().get("attr_name").getAsString(), values);
        }
        return out;
    }

    /** Rearranges a cart answer built by StartRoutes.cartData (see the top). */
    static void arrange(ShopData data, ShopData.Cart cart, JsonObject b) {
        JsonArray groups = b.getAsJsonArray("cart_product_type_list"), sea = new JsonArray();
        double seaTotal = 0;
        int seaCount = 0, seaChosen = 0;
        for (JsonElement g : groups) {
            JsonObject group = g.getAsJsonObject();
            boolean valid = group.get("cart_type").getAsInt() != 7;
            for (JsonElement ch : group.getAsJsonArray("cart_info_product_list")) {
                JsonArray lines = ch.getAsJsonObject().getAsJsonArray("cart_product_list");
                for (int i = lines.size() - 1; i >= 0; i--) {
                    JsonObject l = lines.get(i).getAsJsonObject(), p = data.product(l.get("sku").getAsString());
                    if (p.has("spec")) l.add("attrs", p.get("spec"));
                    l.addProperty("has_spec", specGroup(data, p).size() > 1);
                    if (!valid || !p.has("is_ht") || !p.get("is_ht").getAsBoolean()) continue;
                    sea.add(lines.remove(i));
                    int qty = l.get("quantity").getAsInt();
                    seaCount += qty;
                    if (l.get("is_check").getAsInt() == 1) {
                        seaChosen += qty;
                        seaTotal += Double.parseDouble(p.get("price").getAsString()) * qty;
                    }
                }
            }
            if (valid && sea.size() > 0) {
                group.addProperty("total_money", ShopData.money(Double.parseDouble(group.get("total_money").getAsString()) - seaTotal));
                group.addProperty("choose_num", group.get("choose_num").getAsInt() - seaChosen);
            }
        }
        for (int i = groups.size() - 1; i >= 0; i--) {
            boolean empty = true;
            for (JsonElement ch : groups.get(i).getAsJsonObject().getAsJsonArray("cart_info_product_list")) empty &= ch.getAsJsonObject().getAsJsonArray("cart_product_list").size() == 0;
            if (empty) groups.remove(i);
        }
        JsonArray promotions = ShopData.resource("cartextra.json").getAsJsonArray("promotions");
        for (JsonElement g : groups) {
            JsonObject group = g.getAsJsonObject();
            if (group.get("cart_type").getAsInt() != 4) continue;
            Map<JsonObject, JsonArray> byPromotion = new LinkedHashMap<>();
            JsonArray plain = new JsonArray();
            for (JsonElement ch : group.getAsJsonArray("cart_info_product_list")) {
                for (JsonElement e : ch.getAsJsonObject().getAsJsonArray("cart_product_list")) {
                    JsonObject l = e.getAsJsonObject();
                    String sku = l.get("sku").getAsString();
                    JsonObject pr = promotionOf(promotions, sku, cart.lines.get(sku));
                    l.addProperty("has_promotion", promotionOf(promotions, sku, new int[]{0, 0}) != null ? 1 : 0);
                    if (pr == null) {
                        plain.add(l);
                        continue;
                    }
                    l.add("promotion_id", pr.get("promotion_id"));
                    byPromotion.computeIfAbsent(pr, k -> new JsonArray()).add(l);
                }
            }
            JsonArray children = new JsonArray();
            for (JsonElement e : promotions) {
                JsonArray lines = byPromotion.get(e.getAsJsonObject());
                if (lines == null) continue;
                JsonObject pr = e.getAsJsonObject(), info = new JsonObject(), child = new JsonObject();
                String met = met(data, pr, lines);
                JsonArray gifts = gifts(data, pr);
                // a met 满赠 (promotion_type 2) puts the gifts the cart holds in the group: gift lines (product_type 1) of the promotion
                if (pr.get("promotion_type").getAsInt() == 2 && met.startsWith("已满足")) {
                    for (JsonElement gift : picked(cart, pr, gifts)) {
                        gift.getAsJsonObject().addProperty("product_type", 1);
                        gift.getAsJsonObject().add("promotion_id", pr.get("promotion_id"));
                        lines.add(gift);
                    }
                }
                info.addProperty("show", true);
                info.add("promotion_id", pr.get("promotion_id"));
                info.add("promotion_type", pr.get("promotion_type"));
                info.add("title", pr.get("title"));
                info.add("promotion_type_title", pr.get("title"));
                info.add("content", pr.get("content"));
                info.addProperty("promotion_content", met);
                info.addProperty("group_type", 1);
                info.addProperty("forward_title", met.startsWith("已满足") ? "去看看" : "去凑单");
                child.addProperty("is_promotion", 1);
                child.add("promotion_info_vo", info);
                child.add("cart_product_list", lines);
                children.add(child);
            }
            if (plain.size() > 0) {
                JsonObject child = new JsonObject();
                child.addProperty("is_promotion", 0);
                child.add("cart_product_list", plain);
                children.add(child);
            }
            group.add("cart_info_product_list", children);
        }
        if (sea.size() == 0) return;
        JsonObject child = new JsonObject(), group = new JsonObject();
        child.addProperty("is_promotion", 0);
        child.add("cart_product_list", sea);
        JsonArray children = new JsonArray();
        children.add(child);
        group.addProperty("cart_type", 4);
        group.addProperty("haitao", true);
        group.addProperty("group_name", "海外购");
        group.add("cart_info_product_list", children);
        group.addProperty("total_money", ShopData.money(seaTotal));
        group.addProperty("coupon_money", "0.00");
        group.addProperty("choose_num", seaChosen);
        // after the self-run groups, before the invalid one
        JsonArray arranged = new JsonArray();
        for (JsonElement g : groups) if (g.getAsJsonObject().get("cart_type").getAsInt() != 7) arranged.add(g);
        arranged.add(group);
        for (JsonElement g : groups) if (g.getAsJsonObject().get("cart_type").getAsInt() == 7) arranged.add(g);
        b.add("cart_product_type_list", arranged);
        b.addProperty("cart_haitao_count", seaCount);
        b.addProperty("cart_self_count", b.get("cart_self_count").getAsInt() - seaCount);
        b.addProperty("haitao_total_money", ShopData.money(seaTotal));
        b.addProperty("self_total_money", ShopData.money(Double.parseDouble(b.get("self_total_money").getAsString()) - seaTotal));
    }
}
