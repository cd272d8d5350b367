// Stands in for the shop's API gateway: what settlement and submission add to an order beyond goods and coupons (gift
// card, delivery method with the stores' pick-up, invoice, real name) and the haitao (cross-border) order paths.
// Gift cards are those of presale.json, their balance less what orders took; pick-up stores are StoreApi.stores
// that allow self pick-up and stock every settled sku; real names are the user's realNameAuthentication list.
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

final class CheckoutApi {
    /** res_code: a haitao order needs the buyer's real name */
    static final int CODE_NO_REAL_NAME = 6005001;
    /** res_code: the chosen pick-up store cannot supply the goods */
    static final int CODE_NO_PICKUP = 6005002;

    private CheckoutApi() {
    }

    static void register(ApiServer s) {
        // the haitao submit page settles and submits like the main one, with the buyer's real name (default or chosen)
        s.route("haitaoOrder/anyHaitaoInfo", c -> {
            JsonObject b = OrderApi.settle(c, c.requireUser());
            JsonObject name = realName(s, c);
            if (name != null) {
                b.add("real_name_id", name.get("real_name_id"));
                b.add("consignee_id_card", name.get("idcard"));
            }
            return b;
        });
        s.route("haitaoOrder/submitHaiTaoOrder", c -> {
            if (c.str("real_name_id") == null || realName(s, c) == null) throw new ApiServer.ApiError(CODE_NO_REAL_NAME, "请先完成实名认证");
            return OrderApi.submit(c);
        });
    }

    /** The real name the request names (real_name_id), else the user's default one; null when the user has none. */
    private static JsonObject realName(ApiServer s, ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject list = (JsonObject) ApiServer.GSON.toJsonTree(s.handler("realNameAuthentication/getRealNameList").handle(c));
        String id = c.str("real_name_id");
        JsonObject found = null;
        for (JsonElement e : list.getAsJsonArray("real_name_list")) {
            JsonObject r = e.getAsJsonObject();
            if (id != null) {
                if (r.get("real_name_id").getAsString().equals(id)) return r;
            } else if (found == null || (r.has("is_default") && r.get("is_default").getAsInt() == 1)) {
                found = r;
            }
        }
        return found;
    }

    /** Settlement extras: the gift card (card_num / card_password, MD5) paying part of the amount, and the delivery methods. */
    static void settle(ApiServer.Call c, JsonObject b) throws ApiServer.ApiError {
        if (c.str("card_num") != null && !"1".equals(c.str("use_gift_card"))) {
            double balance = card(c.data, c.str("card_num"), c.str("card_password"));
            double payable = Double.parseDouble(b.get("payable_amount").getAsString()), used = Math.min(balance, payable);
            b.addProperty("gift_card_amount", ShopData.money(used));
            b.addProperty("payable_amount", ShopData.money(payable - used));
            b.addProperty("cash_money", ShopData.money(payable - used));
        }
        b.add("delivery_method", delivery(c, b));
    }

    /** Submission extras kept on the order: ship method and pick-up store, invoice, gift card, real name. */
    static void submit(ApiServer.Call c, JsonObject info, JsonObject order) throws ApiServer.ApiError {
        String ship = info.getAsJsonObject("delivery_method").get("ship_method").getAsString();
        order.addProperty("ship_method", ship);
        if ("mt".equals(ship)) {
            JsonObject shop = null;
            for (JsonElement e : info.getAsJsonObject("delivery_method").getAsJsonArray("delivery_method_list")) {
                JsonObject m = e.getAsJsonObject();
                if (!"mt".equals(m.get("type").getAsString())) continue;
                for (JsonElement st : m.getAsJsonArray("shop_info_list")) if (st.getAsJsonObject().get("isCheck").getAsBoolean()) shop = st.getAsJsonObject();
            }
            if (shop == null) throw new ApiServer.ApiError(CODE_NO_PICKUP, "所选门店无法自提这些商品");
            order.add("shop_id", shop.get("shop_id"));
            order.add("shop_name", shop.get("shop_name"));
        }
        order.addProperty("invoice_type", c.num("invoice_type", 0));
        for (String k : new String[]{"invoice_title", "invoice_contect", "invoice_id", "real_name_id", "card_num", "ship_time_id"}) {
            if (c.str(k) != null) order.addProperty(k, c.str(k));
        }
        if (info.has("gift_card_amount")) order.add("gift_card_amount", info.get("gift_card_amount"));
    }

    /** The balance left on a gift card of presale.json (its amount less what orders took) when the MD5 password matches. */
    static double card(ShopData data, String num, String md5Password) throws ApiServer.ApiError {
        for (JsonElement e : ShopData.resource("presale.json").getAsJsonArray("gift_cards")) {
            JsonObject k = e.getAsJsonObject();
            if (!k.get("card_num").getAsString().equals(num) || !md5(k.get("card_password").getAsString()).equalsIgnoreCase(String.valueOf(md5Password))) continue;
            double left = Double.parseDouble(k.get("amount").getAsString());
            for (List<JsonObject> orders : data.orders.values()) {
                for (JsonObject o : orders) {
                    if (o.has("card_num") && o.has("gift_card_amount") && num.equals(o.get("card_num").getAsString()) && !"cancelled".equals(o.get("status").getAsString())) {
                        left -= Double.parseDouble(o.get("gift_card_amount").getAsString());
                    }
                }
            }
            return left;
        }
        throw new ApiServer.ApiError(PreSaleApi.CODE_BAD_CARD, "礼金卡卡号或密码错误");
    }

    /** DeliveryMethodVo: express, and store pick-up at the stores that can supply every settled line (shops: the chosen one). */
    private static JsonObject delivery(ApiServer.Call c, JsonObject b) {
        List<JsonObject> shops = new ArrayList<>();
        int chosen = c.num("shops", 0);
        boolean anyChosen = false;
        for (JsonObject st : StoreApi.stores(c.data)) {
            if (!st.has("self_pick") || st.get("self_pick").getAsInt() != 1) continue;
            boolean all = true;
            for (JsonElement l : b.getAsJsonArray("all_sku_list")) {
                JsonElement units = st.getAsJsonObject("stock").get(l.getAsJsonObject().get("sku").getAsString());
                all &= units != null && units.getAsInt() >= l.getAsJsonObject().get("qty").getAsInt();
            }
            if (!all) continue;
            JsonObject v = new JsonObject();
            v.add("shop_id", st.get("shop_id"));
            v.add("shop_name", st.get("shop_name"));
            v.add("shop_address", st.get("address"));
            v.add("shop_mobile", st.get("phone"));
            v.add("work_time", st.get("work_time"));
            v.addProperty("isCheck", st.get("shop_id").getAsInt() == chosen);
            anyChosen |= st.get("shop_id").getAsInt() == chosen;
            // the chosen store first: the ship row shows the first one
            if (st.get("shop_id").getAsInt() == chosen) shops.add(0, v);
            else shops.add(v);
        }
        if (!anyChosen && shops.size() > 0) shops.get(0).addProperty("isCheck", true);
        String ship = "mt".equals(c.str("ship_method")) && shops.size() > 0 ? "mt" : "j";
        JsonObject express = new JsonObject(), pickup = new JsonObject(), d = new JsonObject();
        express.addProperty("type", "j");
        express.addProperty("name", "快递配送");
        express.addProperty("support", true);
        express.addProperty("desc", "普通快递送货上门");
        pickup.addProperty("type", "mt");
        pickup.addProperty("name", "门店自提");
        pickup.addProperty("support", shops.size() > 0);
        pickup.addProperty("desc", "到店自提，门店备货后通知");
        if (shops.size() == 0) pickup.addProperty("nonsupport_desc", "附近门店暂无库存");
        pickup.add("shop_info_list", ApiServer.GSON.toJsonTree(shops));
        JsonArray list = new JsonArray();
        list.add(express);
        list.add(pickup);
        d.addProperty("ship_method", ship);
        d.add("delivery_method_list", list);
        return d;
    }

    private static String md5(String s) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
