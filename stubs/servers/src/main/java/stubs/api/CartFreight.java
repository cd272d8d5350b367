// Stands in for the shop's API gateway: the freight of a cart answer (StartRoutes.cartData). Each line carries its
// supplier (supplier_info: the supplier of freight.json listing its sku, else the first); per group, the checked lines
// of each supplier pay freight while under the free-shipping threshold (freight_desc_map by supplier_id), and the group
// tells its freight (freight_free_remark) and links to the freight screen (freight_link_desc: 去凑单 while any pays).
package stubs.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.LinkedHashMap;
import java.util.Map;

final class CartFreight {
    private static final JsonObject FREIGHT = ShopData.resource("freight.json");

    private CartFreight() {
    }

    /** The supplier {supplier_id, supplier_name} the sku ships from. */
    static JsonObject supplier(String sku) {
        JsonObject found = FREIGHT.getAsJsonArray("suppliers").get(0).getAsJsonObject();
        for (JsonElement e : FREIGHT.getAsJsonArray("suppliers")) {
            if (e.getAsJsonObject().getAsJsonArray("skus").contains(new JsonPrimitive(sku))) found = e.getAsJsonObject();
        }
        JsonObject s = new JsonObject();
        s.add("supplier_id", found.get("supplier_id"));
        s.add("supplier_name", found.get("supplier_name"));
        return s;
    }

    /** Adds the freight fields (see the top) to a cart answer. */
    static void add(JsonObject b) {
        double door = FREIGHT.get("free_shipping_money").getAsDouble(), fee = FREIGHT.get("freight").getAsDouble();
        for (JsonElement g : b.getAsJsonArray("cart_product_type_list")) {
            JsonObject group = g.getAsJsonObject();
            // supplier_id -> the money of its checked lines in the group (the invalid group's are not bought)
            Map<String, Double> money = new LinkedHashMap<>();
            for (JsonElement ch : group.getAsJsonArray("cart_info_product_list")) {
                for (JsonElement e : ch.getAsJsonObject().getAsJsonArray("cart_product_list")) {
                    JsonObject l = e.getAsJsonObject(), s = supplier(l.get("sku").getAsString());
                    l.add("supplier_info", s);
                    if (group.get("cart_type").getAsInt() == 7 || l.has("product_type") || !l.has("is_check") || l.get("is_check").getAsInt() != 1) continue;
                    money.merge(s.get("supplier_id").getAsString(), l.get("price").getAsDouble() * l.get("quantity").getAsInt(), Double::sum);
                }
            }
            if (money.isEmpty()) continue;
            JsonObject map = new JsonObject();
            double freight = 0;
            for (Map.Entry<String, Double> m : money.entrySet()) {
                double left = door - m.getValue();
                map.addProperty(m.getKey(), left > 0 ? "运费" + ShopData.money(fee) + "元，再买" + ShopData.money(left) + "元包邮" : "已包邮");
                if (left > 0) freight += fee;
            }
            group.add("freight_desc_map", map);
            group.addProperty("freight_free_remark", freight > 0 ? "运费" + ShopData.money(freight) + "元，满" + FREIGHT.get("free_shipping_money").getAsString() + "元包邮" : "已包邮");
            group.addProperty("freight_link_desc", freight > 0 ? "去凑单" : "运费详情");
        }
    }
}
