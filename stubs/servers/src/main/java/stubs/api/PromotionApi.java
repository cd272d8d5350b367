// Stands in for the shop's API gateway: a promotion's product list - cartHandle/calculatePromotionGroupBySpu/ (the
// promotion of cartextra.json with its gifts and how far the cart is from its threshold) and the promotions a
// catalogue item takes part in, which the solr product query's promotionidList terms narrow by.
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class PromotionApi {
    private static final JsonObject EXTRA = ShopData.resource("cartextra.json");
    /** The threshold in a promotion's content: "满500减50" (yuan), "满2件赠湿巾" (pieces). */
    private static final Pattern DOOR = Pattern.compile("满(\\d+)(件?)");

    private PromotionApi() {
    }

    static void register(ApiServer s) {
        // PromotionExtVo: the promotion's title and tag, its gifts (product_list), and whether the cart's lines of the
        // promotion reach its threshold (product_list_enable 0) or how much is missing (money_desc)
        s.route("cartHandle/calculatePromotionGroupBySpu", c -> {
            JsonObject promotion = promotion(c.str("promotion_id"));
            if (promotion == null) throw new ApiServer.ApiError(1601, "促销活动不存在");
            double money = 0;
            int pieces = 0;
            ShopData.Cart cart = c.data.findCart(c.num("cart_id", 0), c.user());
            if (cart != null) {
                for (Map.Entry<String, int[]> l : cart.lines.entrySet()) {
                    if (l.getValue()[1] != 1 || !promotion.getAsJsonArray("skus").contains(new JsonPrimitive(l.getKey()))) continue;
                    money += Double.parseDouble(c.data.product(l.getKey()).get("price").getAsString()) * l.getValue()[0];
                    pieces += l.getValue()[0];
                }
            }
            Matcher door = DOOR.matcher(promotion.get("content").getAsString());
            boolean found = door.find();
            int doorVal = found ? Integer.parseInt(door.group(1)) : 0;
            boolean byPieces = found && "件".equals(door.group(2));
            double missing = doorVal - (byPieces ? pieces : money);
            JsonObject b = new JsonObject();
            JsonArray gifts = new JsonArray();
            for (JsonElement e : EXTRA.getAsJsonArray("exchange_coupons")) {
                if (e.getAsJsonObject().get("promotion_id").equals(promotion.get("promotion_id"))) {
                    for (JsonElement sku : e.getAsJsonObject().getAsJsonArray("gifts")) gifts.add(c.data.productVo(c.data.product(sku.getAsString())));
                    b.add("gift_list_title", e.getAsJsonObject().get("remind_title"));
                }
            }
            b.add("product_list", gifts);
            b.addProperty("product_list_enable", missing <= 0 ? 0 : 1);
            b.addProperty("money", ShopData.money(money));
            b.addProperty("money_desc", missing <= 0 ? "已满足" : "还差" + (byPieces ? (int) missing + "件" : ShopData.money(missing) + "元"));
            b.addProperty("door_val", doorVal);
            b.addProperty("min_door_desc", found ? door.group() : "");
            b.add("promotion_type", promotion.get("promotion_type"));
            b.add("short_tag", promotion.get("title"));
            b.add("promotion_title", promotion.get("content"));
            return b;
        });
    }

    /** Whether the catalogue item takes part in the promotion (cartextra.json's promotions name their skus). */
    static boolean takesPart(String promotionId, JsonObject p) {
        JsonObject promotion = promotion(promotionId);
        return promotion != null && promotion.getAsJsonArray("skus").contains(p.get("sku"));
    }

    private static JsonObject promotion(String id) {
        for (JsonElement e : EXTRA.getAsJsonArray("promotions")) if (e.getAsJsonObject().get("promotion_id").getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }
}
