// Stands in for the shop's API gateway: the cart, checkout and pay paths (cart sync, settlement, order
// submission, the cashier's pay methods and pay parameters, the pay result). Totals are computed from the
// catalogue prices, the cart lines and the user's coupons; an order stays unpaid until the app reports a
// payment, which only a paid answer of a pay SDK stand-in (set by a test) leads to.
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class OrderApi {
    /** res_code: no delivery address (settlement and submission) */
    static final int CODE_NO_ADDRESS = 1015001;
    /** res_code: the order cannot be paid (already paid, or unknown) - the cashier blocks */
    static final int CODE_CASHIER_BLOCKED = 999000;
    /** res_code: nothing to settle */
    static final int CODE_NOTHING = 6001002;

    private OrderApi() {
    }

    static void register(ApiServer s) {
        s.route("shoppingcart/synAllShoppingCart", OrderApi::syncCart);
        // the spec dialog of a cart line: the old sku's line becomes the new sku's, with the chosen quantity
        s.route("shoppingcart/chageSpecification", c -> {
            ShopData.Cart cart = c.data.cart(c.num("cart_id", 0), c.user());
            if (c.data.product(c.str("sku_new")) == null) throw new ApiServer.ApiError(1002, "商品已下架");
            int[] old = cart.lines.remove(c.str("sku_old"));
            cart.lines.put(c.str("sku_new"), new int[]{Math.max(1, c.num("quantity", old == null ? 1 : old[0])), 1});
            return new JsonObject();
        });
        s.route("order/anyOrderInfoNew", c -> settle(c, c.requireUser()));
        // FreightRuleResponse: the freight note the submit page links to (freight is free here)
        s.route("order/getValidityFreightNoteList", c -> {
            JsonObject note = new JsonObject(), b = new JsonObject();
            note.addProperty("note_content", "<p>全场包邮</p>");
            JsonArray notes = new JsonArray();
            notes.add(note);
            b.add("freight_note_list", notes);
            return b;
        });
        s.route("order/anySubmitOrderNew", OrderApi::submit);
        s.route("orderPay/getPayMethodInfo", c -> {
            JsonObject o = payable(c);
            JsonObject b = new JsonObject();
            b.addProperty("serial_num", o.get("serial_num").getAsString());
            b.addProperty("money", o.get("payable_amount").getAsDouble());
            b.addProperty("money_str", o.get("payable_amount").getAsString());
            b.addProperty("pay_time_desc", "请在30分钟内完成支付");
            b.addProperty("defult_pay_method", "zhifubao");
            JsonArray methods = new JsonArray();
            for (String[] m : new String[][]{{"zhifubao", "支付宝"}, {"weixin_pay", "微信支付"}, {"chinapay", "银联支付"}}) {
                JsonObject v = new JsonObject();
                v.addProperty("pay_method", m[0]);
                v.addProperty("pay_name", m[1]);
                methods.add(v);
            }
            JsonObject online = new JsonObject();
            online.addProperty("pay_type", "1");
            online.addProperty("pay_type_name", "在线支付");
            online.add("pay_method_list", methods);
            JsonArray cashier = new JsonArray();
            cashier.add(online);
            b.add("pay_cashier", cashier);
            return b;
        });
        // the pay parameters a pay SDK is started with; the SDK stand-ins pay nothing with them
        s.route("orderPay/zhifuPay", c -> {
            JsonObject o = payable(c), b = new JsonObject();
            String serial = o.get("serial_num").getAsString(), money = o.get("payable_amount").getAsString();
            b.addProperty("serial_num", serial);
            b.addProperty("pay_money", money);
            b.addProperty("sign", "out_trade_no=" + serial + "&total_amount=" + money + "&pay_type=" + c.str("type"));
            return b;
        });
        // the app reports a paid result (from a pay SDK's answer): the order becomes paid
        s.route("verification/orderPayVerificationStatus", c -> {
            JsonObject o = order(c, c.str("serial_number"));
            if (o == null) throw new ApiServer.ApiError(CODE_CASHIER_BLOCKED, "没有这个订单");
            o.addProperty("status", "paid");
            o.addProperty("pay_method", c.str("pay_method"));
            return new JsonObject();
        });
        s.route("orderObjAuto/orderStatusQuery", c -> {
            JsonObject o = order(c, c.str("serial_num"));
            if (o == null || "unpaid".equals(o.get("status").getAsString())) throw new ApiServer.ApiError(CODE_CASHIER_BLOCKED, "订单未支付");
            return new JsonObject();
        });
        s.route("orderPaySuccess/orderShareInfo", c -> new JsonObject());
        s.route("orderPaySuccess/sendRedenvelopes", c -> new JsonObject());
    }

    /** hander_type: 1 add quantity (and set is_check), 2 delete, 3 +1, 4 -1, 5 check, 6 uncheck, 7 set quantity */
    private static Object syncCart(ApiServer.Call c) {
        ShopData.Cart cart = c.data.cart(c);
        JsonElement lines = c.body.get("hander_cart");
        if (lines != null && lines.isJsonArray()) {
            for (JsonElement e : lines.getAsJsonArray()) {
                JsonObject l = e.getAsJsonObject();
                String sku = l.has("sku") && !l.get("sku").isJsonNull() ? l.get("sku").getAsString() : null;
                if (c.data.product(sku) == null) continue;
                int type = num(l, "hander_type", 1), qty = num(l, "quantity", 0);
                int[] line = cart.lines.get(sku);
                if (type == 2) {
                    cart.lines.remove(sku);
                    continue;
                }
                if (line == null) {
                    if (type != 1 && type != 7) continue;
                    cart.lines.put(sku, line = new int[]{0, 1});
                }
                if (type == 1) line[0] += qty;
                else if (type == 3) line[0] += Math.max(1, qty);
                else if (type == 4) line[0] -= Math.max(1, qty);
                else if (type == 7) line[0] = qty;
                if (type == 5 || type == 6) line[1] = type == 5 ? 1 : 0;
                else if (l.has("is_check")) line[1] = num(l, "is_check", 1);
                if (line[0] <= 0) cart.lines.remove(sku);
            }
        }
        return StartRoutes.cartData(c.data, cart);
    }

    /** The skus to settle: the request's skulist, or else the checked lines of the user's cart. */
    private static Map<String, Integer> skus(ApiServer.Call c, JsonObject user) {
        Map<String, Integer> out = new LinkedHashMap<>();
        JsonElement list = c.body.get("skulist");
        if (list != null && list.isJsonArray() && list.getAsJsonArray().size() > 0) {
            for (JsonElement e : list.getAsJsonArray()) {
                JsonObject l = e.getAsJsonObject();
                String sku = l.has("sku") ? l.get("sku").getAsString() : null;
                if (c.data.product(sku) != null) out.merge(sku, Math.max(1, num(l, "qty", 1)), Integer::sum);
            }
        } else {
            ShopData.Cart cart = c.data.findCart(0, user);
            if (cart != null) for (Map.Entry<String, int[]> l : cart.lines.entrySet()) if (l.getValue()[1] == 1) out.put(l.getKey(), l.getValue()[0]);
        }
        return out;
    }

    /** RefreshOrderInfo: the products, the delivery address, usable coupons and the amounts. */
    static JsonObject settle(ApiServer.Call c, JsonObject user) throws ApiServer.ApiError {
        Map<String, Integer> skus = skus(c, user);
        if (skus.isEmpty()) throw new ApiServer.ApiError(CODE_NOTHING, "没有要结算的商品");
        JsonObject b = new JsonObject(), ly = new JsonObject();
        JsonArray lines = new JsonArray(), all = new JsonArray();
        double goods = 0;
        int count = 0;
        for (Map.Entry<String, Integer> e : skus.entrySet()) {
            JsonObject p = c.data.product(e.getKey()), l = new JsonObject();
            double price = Double.parseDouble(p.get("price").getAsString());
            l.addProperty("sku", e.getKey());
            l.addProperty("qty", e.getValue());
            l.add("img", p.get("image"));
            l.add("marketing_title", p.get("name"));
            l.add("sale_price", p.get("price"));
            l.add("list_price", p.get("list_price"));
            l.addProperty("sub_total", ShopData.money(price * e.getValue()));
            l.addProperty("stock", p.has("stock") ? p.get("stock").getAsInt() : 0);
            lines.add(l);
            all.add(l);
            goods += price * e.getValue();
            count += e.getValue();
        }
        // coupons (not expired): usable when the goods reach their limited_amount; the chosen one and the exchange ones are taken off
        JsonArray usable = new JsonArray(), unusable = new JsonArray(), exchange = new JsonArray();
        double discount = 0;
        String chosen = chosenCoupon(c);
        String today = new java.text.SimpleDateFormat("yyyy.MM.dd", java.util.Locale.ROOT).format(new java.util.Date());
        for (JsonObject k : ShopData.of(c.data.coupons, user)) {
            // a coupon past its end day (end_date_time yyyy.MM.dd) is not offered
            if (k.has("end_date_time") && !k.get("end_date_time").getAsString().isEmpty() && k.get("end_date_time").getAsString().compareTo(today) < 0) continue;
            boolean ok = goods >= dbl(k, "limited_amount");
            // the submit page reads a coupon's id and value (Coupon.id / Coupon.value)
            JsonObject shown = k.deepCopy();
            if (!shown.has("id")) shown.add("id", k.get("coupon_id"));
            if (!shown.has("value")) shown.add("value", k.get("coupon_money"));
            // an exchange coupon (its promotion an exchange of cartextra.json) for goods of the order goes with it (coupon_type 2, the goods as prod_title), its value off;
            // it is then not offered among the coupons to choose
            boolean goesWith = false;
            for (JsonElement e : ShopData.resource("cartextra.json").getAsJsonArray("exchange_coupons")) {
                String held = null;
                for (JsonElement g : e.getAsJsonObject().getAsJsonArray("gifts")) if (skus.containsKey(g.getAsString())) held = g.getAsString();
                if (held != null && e.getAsJsonObject().get("promotion_id").equals(k.get("promotion_id"))) {
                    JsonObject x = shown.deepCopy();
                    x.addProperty("coupon_type", 2);
                    x.add("prod_title", c.data.product(held).get("name"));
                    exchange.add(x);
                    discount += dbl(k, "coupon_money");
                    goesWith = true;
                }
            }
            if (goesWith) continue;
            (ok ? usable : unusable).add(shown);
            if (ok && k.get("coupon_id").getAsString().equals(chosen)) {
                discount += dbl(k, "coupon_money");
                b.add("coupons", k);
            }
        }
        discount = Math.min(goods, discount);
        double payable = goods - discount;
        ly.addProperty("shop_freight", "0.00");
        ly.addProperty("shop_promotion", discount > 0 ? "-" + ShopData.money(discount) : "");
        ly.add("skulist", lines);
        b.add("ly", ly);
        b.add("all_sku_list", all);
        b.add("useable_list", usable);
        b.add("un_useable_list", unusable);
        b.add("exchange_list", exchange);
        b.addProperty("discount_money", ShopData.money(discount));
        b.addProperty("payable_amount", ShopData.money(payable));
        b.addProperty("cash_money", ShopData.money(payable));
        b.addProperty("freight", "0.00");
        b.addProperty("total_quantity", "共" + count + "件");
        b.addProperty("form_token", "ft" + System.nanoTime());
        b.addProperty("is_prompt", "0");
        JsonObject address = address(c, user);
        if (address != null) {
            b.add("lately_address_id", address.get("address_id"));
            for (String[] k : new String[][]{{"consignee_name", "consignee"}, {"consignee_mobile", "mobile"}, {"post_province", "province"},
                    {"post_city", "city"}, {"post_district", "area"}, {"post_address", "add_detail"}}) {
                if (address.has(k[1])) b.add(k[0], address.get(k[1]));
            }
        }
        CheckoutApi.settle(c, b);
        return b;
    }

    private static String chosenCoupon(ApiServer.Call c) {
        String id = c.str("coupon_id");
        JsonElement list = c.body.get("use_coupon_list");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                JsonElement k = e.getAsJsonObject().get("coupon_id");
                // the exchange coupons the page sends back with it (coupon_type 2) are not the chosen one
                if (k != null && !k.isJsonNull() && num(e.getAsJsonObject(), "coupon_type", 0) != 2) id = k.getAsString();
            }
        }
        return id;
    }

    /** The request's address_id, else the user's default address, else the first one (null if none). */
    private static JsonObject address(ApiServer.Call c, JsonObject user) {
        String id = c.str("address_id");
        JsonObject found = null;
        for (JsonObject a : ShopData.of(c.data.addresses, user)) {
            String aid = a.has("address_id") ? a.get("address_id").getAsString() : "";
            if (aid.equals(id)) return a;
            if (found == null || (a.has("is_default") && a.get("is_default").getAsInt() == 1)) found = a;
        }
        return found;
    }

    /** ConfirmOrder: a new unpaid order with the settled amounts; its products checked in the cart leave it. */
    static Object submit(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject user = c.requireUser(), info = settle(c, user);
        if (!info.has("lately_address_id")) throw new ApiServer.ApiError(CODE_NO_ADDRESS, "请选择收货地址");
        List<JsonObject> orders = ShopData.of(c.data.orders, user);
        int id = 5000 + orders.size() + 1;
        String serial = "SN" + user.get("user_id").getAsString() + id;
        JsonObject o = new JsonObject();
        o.addProperty("order_id", id);
        o.addProperty("serial_num", serial);
        o.addProperty("status", "unpaid");
        o.add("payable_amount", info.get("payable_amount"));
        o.add("products", info.get("all_sku_list"));
        o.add("address_id", info.get("lately_address_id"));
        if (info.has("coupons")) {
            o.add("coupon_id", info.getAsJsonObject("coupons").get("coupon_id"));
        }
        // the chosen coupon and the exchange coupons that went with it are used up
        List<JsonElement> spent = new ArrayList<>();
        if (info.has("coupons")) spent.add(info.getAsJsonObject("coupons").get("coupon_id"));
        for (JsonElement x : info.getAsJsonArray("exchange_list")) spent.add(x.getAsJsonObject().get("coupon_id"));
        for (JsonObject k : ShopData.of(c.data.coupons, user)) if (spent.contains(k.get("coupon_id"))) ShopData.of(c.data.usedCoupons, user).add(k);
        ShopData.of(c.data.coupons, user).removeIf(k -> spent.contains(k.get("coupon_id")));
        CheckoutApi.submit(c, info, o);
        orders.add(o);
        boolean fromCart = !c.body.has("igone_shoppingcart") || !c.body.get("igone_shoppingcart").getAsBoolean();
        ShopData.Cart cart = c.data.findCart(0, user);
        if (fromCart && cart != null) {
            // ordered goods leave the cart when they were checked there (settled from the cart)
            for (JsonElement p : info.getAsJsonArray("all_sku_list")) {
                String sku = p.getAsJsonObject().get("sku").getAsString();
                if (cart.lines.containsKey(sku) && cart.lines.get(sku)[1] == 1) cart.lines.remove(sku);
            }
        }
        JsonObject b = new JsonObject();
        b.addProperty("serial_num", serial);
        JsonArray ids = new JsonArray();
        ids.add(id);
        b.add("order_ids", ids);
        b.addProperty("order_id", id);
        b.add("payable_amount", info.get("payable_amount"));
        b.addProperty("is_to_pay", Double.parseDouble(info.get("payable_amount").getAsString()) > 0);
        b.addProperty("order_status", "unpaid");
        return b;
    }

    private static JsonObject order(ApiServer.Call c, String serial) throws ApiServer.ApiError {
        for (JsonObject o : ShopData.of(c.data.orders, c.requireUser())) {
            if (o.get("serial_num").getAsString().equals(serial)) return o;
        }
        return null;
    }

    /** The signed-in user's unpaid order named by serial_num (the cashier's calls). */
    private static JsonObject payable(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject o = order(c, c.str("serial_num"));
        if (o == null) throw new ApiServer.ApiError(CODE_CASHIER_BLOCKED, "没有这个订单");
        if (!"unpaid".equals(o.get("status").getAsString())) throw new ApiServer.ApiError(CODE_CASHIER_BLOCKED, "订单已支付");
        return o;
    }

    private static int num(JsonObject o, String name, int def) {
        JsonElement e = o.get(name);
        try {
            return e == null || e.isJsonNull() ? def : (int) e.getAsDouble();
        } catch (RuntimeException ex) {
            return def;
        }
    }

    private static double dbl(JsonObject o, String name) {
        JsonElement e = o.get(name);
        try {
            return e == null || e.isJsonNull() ? 0 : Double.parseDouble(e.getAsString());
        } catch (RuntimeException ex) {
            return 0;
        }
    }
}
