// Stands in for the shop's API gateway: the pre-sale, express-card and gift-card paths.
// Which skus are on pre-sale (deposit or full payment), the deposit and what it deducts, the sale's end and the
// balance-payment window come from presale.json; the prices from the catalogue. A pre-sale order is an order
// of the user in ShopData with ext_type ym (deposit) or bm (full payment), so MyOrderApi lists it; it is paid
// through OrderApi's cashier like any order. A deposit order whose deposit is paid goes on to its balance order:
// the same order under a new serial, payable the balance (catalogue price less the deduction).
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class PreSaleApi {
    /** res_code: the pre-sale has ended (the submit page tells the user and closes) */
    static final int CODE_ENDED = 6002017;
    /** res_code: the sku is on no pre-sale (the submit page closes) */
    static final int CODE_NOT_PRESALE = 6001003;
    /** res_code: no such pre-sale order, or not in a state for this operation */
    static final int CODE_WRONG_STATE = 6003001;
    /** res_code: the balance window is not open */
    static final int CODE_BALANCE_CLOSED = 6003002;
    /** res_code: the gift card number or password is wrong */
    static final int CODE_BAD_CARD = 6004001;

    private PreSaleApi() {
    }

    static void register(ApiServer s) {
        JsonObject extra = ShopData.resource("presale.json");
        JsonArray presales = extra.getAsJsonArray("presales");

        // settlement of a pre-sale (NewPreSellSubmitOrderResponse / PreSellSubmitOrderResponse / PreSellDepositResponse):
        // with pre_serial_num the balance of that deposit order, else a new deposit or full-payment order
        s.route("preSaleOrder/preSaleOrderInfo", c -> settle(c, presales));
        s.route("preSaleOrder/settlementOrder", c -> settle(c, presales));
        s.route("preSaleOrder/depositSettlement", c -> settle(c, presales));
        // submission (PreSellSubmitOrderSuccessResponse): the order (or its balance order), unpaid
        s.route("preSaleOrder/anySubmitOrder", c -> submit(c, presales));
        s.route("preSaleOrder/preSaleSubmitOrder", c -> submit(c, presales));
        s.route("preSaleOrder/depositSubmit", c -> submit(c, presales));
        // an unpaid deposit or full-payment order is cancelled (a paid deposit is not refunded here)
        s.route("preSaleOrder/cancelPreOrder", c -> {
            JsonObject o = preOrder(c, c.str("pre_serial_num"), c.str("pre_order_id"));
            if (!"unpaid".equals(str(o, "status")) || "balance".equals(str(o, "stage"))) throw new ApiServer.ApiError(CODE_WRONG_STATE, "该预售订单不能取消");
            o.addProperty("status", "cancelled");
            return new JsonObject();
        });
        // PresellOrderResponse: one pre-sale order with its deposit / balance stage and amounts
        s.route("myorder/getMyPreOrderInfo", c -> preDetail(c, preOrder(c, c.str("serial_num"), c.str("order_id"))));

        // quick buy of one sku (VipBuyRequest -> ConfirmOrder): an unpaid order at the catalogue price
        s.route("expressOrder/expressSubmitOrder", c -> express(c, null));
        s.route("expressOrder/expressBuyCard", c -> {
            JsonElement a = c.body.get("order_activity_vo");
            JsonElement id = a != null && a.isJsonObject() ? a.getAsJsonObject().get("address_id") : null;
            return express(c, id == null || id.isJsonNull() ? null : id.getAsString());
        });
        // GetGiftCardResponse: the balance on a gift card, when number and password (sent MD5-hashed) match
        s.route("gift/getGiftCart", c -> {
            c.requireUser();
            JsonObject b = new JsonObject();
            b.addProperty("gift_cart_price", ShopData.money(CheckoutApi.card(c.data, c.str("card_num"), c.str("card_password"))));
            return b;
        });
    }

    /**
     * The product page's pre-sale fields of a sku on pre-sale (nothing otherwise): presale_info (deposit, deduction and
     * balance, or the full price; buyable until the sale ends), presale_jump_info (the row that opens the pre-sale page)
     * and presell (status 2 running, 1 the user's deposit is paid, 3 ended).
     */
    static void productInfo(ApiServer.Call c, JsonObject product, JsonObject b) throws ApiServer.ApiError {
        JsonObject p = null;
        for (JsonElement e : ShopData.resource("presale.json").getAsJsonArray("presales")) {
            if (str(e.getAsJsonObject(), "sku").equals(str(product, "sku"))) p = e.getAsJsonObject();
        }
        if (p == null) return;
        double price = dbl(product, "price");
        boolean deposit = p.has("deposit"), ended = new Date().after(date(str(p, "end")));
        boolean paid = false;
        JsonObject user = c.user();
        if (user != null) {
            for (JsonObject o : ShopData.of(c.data.orders, user)) paid |= "deposit".equals(str(o, "stage")) && "paid".equals(str(o, "status")) && p.get("presell_id").equals(o.get("presell_id"));
        }
        JsonObject info = new JsonObject(), jump = new JsonObject(), presell = new JsonObject();
        info.add("presell_id", p.get("presell_id"));
        info.addProperty("presale_type", deposit ? 2 : 1);
        info.addProperty("presale_price", ShopData.money(price));
        info.addProperty("presale_status", ended ? 3 : 2);
        info.addProperty("buy_button_isusable", !ended);
        info.add("deliver_goods_desc", p.get("ship_time"));
        info.addProperty("deposit_end_time", date(str(p, "end")).getTime());
        info.addProperty("rule_detail", p.get("title").getAsString() + "，" + str(p, "ship_time"));
        if (deposit) {
            info.add("deposit_price", p.get("deposit"));
            info.add("deposit_deduction_price", p.get("deduction"));
            info.addProperty("balance_price", ShopData.money(price - dbl(p, "deduction")));
            info.addProperty("arrears_begin_time", date(str(p, "balance_start")).getTime());
            info.addProperty("arrears_end_time", date(str(p, "balance_end")).getTime());
        }
        jump.add("presell_id", p.get("presell_id"));
        jump.add("jump_sku", product.get("sku"));
        jump.addProperty("jump_text", ended ? p.get("title").getAsString() : deposit ? "定金" + str(p, "deposit") + "抵" + str(p, "deduction") + "，" + p.get("title").getAsString() : p.get("title").getAsString());
        presell.add("presell_id", p.get("presell_id"));
        presell.addProperty("status", ended ? "3" : paid ? "1" : "2");
        presell.addProperty("presell_price", ShopData.money(price));
        if (deposit) {
            presell.add("downpayment", p.get("deposit"));
            presell.add("deduction", p.get("deduction"));
            presell.addProperty("balance", ShopData.money(price - dbl(p, "deduction")));
            presell.addProperty("balance_time", str(p, "balance_start") + "至" + str(p, "balance_end"));
        }
        presell.addProperty("pre_start_time", ended ? "预售已结束" : "预售进行中，" + str(p, "end") + "截止");
        b.addProperty("is_presale_sku", true);
        b.add("presale_info", info);
        b.add("presale_jump_info", jump);
        b.add("presell", presell);
    }

    /** The pre-sale of the request: by presell_id, else by the sku asked for. */
    private static JsonObject presale(ApiServer.Call c, JsonArray presales, String sku) throws ApiServer.ApiError {
        int id = c.num("presell_id", 0);
        for (JsonElement e : presales) {
            JsonObject p = e.getAsJsonObject();
            if (id != 0 ? p.get("presell_id").getAsInt() == id : p.get("sku").getAsString().equals(sku)) {
                if (sku != null && !sku.equals(str(p, "sku"))) break;
                return p;
            }
        }
        throw new ApiServer.ApiError(CODE_NOT_PRESALE, "该商品不参加预售");
    }

    /** The sku and quantity asked for: the first skulist line (RefreshCartsInfo qty / ProductBaseVo quantity), else sku/quantity. */
    private static Object[] line(ApiServer.Call c) {
        JsonElement list = c.body.get("skulist");
        if (list != null && list.isJsonArray() && list.getAsJsonArray().size() > 0) {
            JsonObject l = list.getAsJsonArray().get(0).getAsJsonObject();
            int qty = l.has("qty") ? l.get("qty").getAsInt() : l.has("quantity") ? l.get("quantity").getAsInt() : 1;
            return new Object[]{str(l, "sku"), Math.max(1, qty)};
        }
        return new Object[]{c.str("sku") == null ? "" : c.str("sku"), Math.max(1, c.num("quantity", 1))};
    }

    /**
     * The order to be placed, unsaved: a new deposit / full-payment order from the request, or (pre_serial_num)
     * the balance of the user's paid deposit order. Holds products, amounts, stage and the address.
     */
    private static JsonObject draft(ApiServer.Call c, JsonArray presales, JsonObject user) throws ApiServer.ApiError {
        String pre = c.str("pre_serial_num");
        if (pre != null && !pre.isEmpty()) {
            JsonObject o = preOrder(c, pre, c.str("pre_order_id"));
            if (!"deposit".equals(str(o, "stage")) || !"paid".equals(str(o, "status"))) throw new ApiServer.ApiError(CODE_WRONG_STATE, "该订单不能支付尾款");
            Date now = new Date();
            if (now.before(date(str(o, "balance_start"))) || now.after(date(str(o, "balance_end")))) {
                throw new ApiServer.ApiError(CODE_BALANCE_CLOSED, "尾款支付时间为" + str(o, "balance_start") + "至" + str(o, "balance_end"));
            }
            JsonObject d = o.deepCopy();
            d.addProperty("stage", "balance");
            d.add("payable_amount", o.get("balance_amount"));
            return d;
        }
        Object[] l = line(c);
        String sku = ((String) l[0]).isEmpty() ? null : (String) l[0];
        int qty = (Integer) l[1];
        JsonObject p = presale(c, presales, sku), product = c.data.product(str(p, "sku"));
        if (new Date().after(date(str(p, "end")))) throw new ApiServer.ApiError(CODE_ENDED, "预售已结束，请您重新选购");
        double price = Double.parseDouble(product.get("price").getAsString());
        boolean deposit = p.has("deposit");
        JsonObject d = new JsonObject(), line = new JsonObject();
        line.addProperty("sku", str(p, "sku"));
        line.addProperty("qty", qty);
        line.add("img", product.get("image"));
        line.add("marketing_title", product.get("name"));
        line.add("sale_price", product.get("price"));
        line.add("list_price", product.get("list_price"));
        line.addProperty("sub_total", ShopData.money(price * qty));
        JsonArray lines = new JsonArray();
        lines.add(line);
        d.add("products", lines);
        d.add("presell_id", p.get("presell_id"));
        d.add("ext_type", p.get("ext_type"));
        d.addProperty("stage", deposit ? "deposit" : "full");
        d.addProperty("total_amount", ShopData.money(price * qty));
        if (deposit) {
            d.addProperty("deposit_amount", ShopData.money(dbl(p, "deposit") * qty));
            d.addProperty("deduction_amount", ShopData.money(dbl(p, "deduction") * qty));
            d.addProperty("balance_amount", ShopData.money((price - dbl(p, "deduction")) * qty));
            d.add("balance_start", p.get("balance_start"));
            d.add("balance_end", p.get("balance_end"));
        }
        d.add("ship_time", p.get("ship_time"));
        d.addProperty("payable_amount", deposit ? ShopData.money(dbl(p, "deposit") * qty) : ShopData.money(price * qty));
        JsonObject a = address(c, user);
        if (a != null) d.add("address_id", a.get("address_id"));
        return d;
    }

    /** The settlement page's answer for a draft order. */
    private static JsonObject settle(ApiServer.Call c, JsonArray presales) throws ApiServer.ApiError {
        JsonObject user = c.requireUser(), d = draft(c, presales, user), b = new JsonObject(), ly = new JsonObject();
        JsonArray lines = d.getAsJsonArray("products"), products = new JsonArray();
        int qty = 0;
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject(), p = new JsonObject();
            qty += l.get("qty").getAsInt();
            p.add("sku", l.get("sku"));
            p.add("quantity", l.get("qty"));
            p.add("marketing_title", l.get("marketing_title"));
            p.add("sale_price", l.get("sale_price"));
            p.add("le_image", l.get("img"));
            p.add("image_url", l.get("img"));
            products.add(p);
        }
        ly.add("skulist", lines);
        b.add("ly", ly);
        b.add("all_sku_list", lines);
        b.add("products", products);
        b.addProperty("quantity", qty);
        b.addProperty("quantity_min", 1);
        b.addProperty("quantity_max", 20);
        String stage = str(d, "stage"), payable = str(d, "payable_amount");
        b.addProperty("payable_amount", payable);
        b.addProperty("cash_money", payable);
        b.addProperty("pay_money", payable);
        b.add("presell_price", d.get("total_amount"));
        b.addProperty("presell_price_desc", "deposit".equals(stage) ? "定金" : "balance".equals(stage) ? "尾款" : "预售价");
        b.addProperty("freight", "0.00");
        b.addProperty("freight_desc", "包邮");
        if (d.has("balance_amount")) {
            b.add("balance", d.get("balance_amount"));
            b.addProperty("balance_desc", "尾款支付时间" + str(d, "balance_start") + "至" + str(d, "balance_end"));
        }
        JsonArray manifest = new JsonArray();
        manifest.add(manifest("商品金额", d.get("total_amount").getAsString(), 1));
        if (d.has("deposit_amount")) {
            manifest.add(manifest("定金", str(d, "deposit_amount"), 2));
            manifest.add(manifest("定金抵扣", str(d, "deduction_amount"), 3));
            manifest.add(manifest("尾款", str(d, "balance_amount"), 4));
        }
        manifest.add(manifest("运费", "0.00", 5));
        b.add("manifest", manifest);
        b.add("useable_list", new JsonArray());
        b.add("un_useable_list", new JsonArray());
        b.addProperty("form_token", "ft" + System.nanoTime());
        String addressId = str(d, "address_id");
        for (JsonObject a : ShopData.of(c.data.addresses, user)) {
            if (!addressId.equals(str(a, "address_id"))) continue;
            b.addProperty("lately_address_id", addressId);
            b.addProperty("address_id", addressId);
            b.add("consignee_name", a.get("consignee"));
            b.add("consignee_mobile", a.get("mobile"));
            b.addProperty("post_address", str(a, "province") + str(a, "city") + str(a, "area") + str(a, "add_detail"));
        }
        return b;
    }

    private static JsonObject manifest(String name, String money, int sort) {
        JsonObject m = new JsonObject();
        m.addProperty("status_desc", name);
        m.addProperty("desc", "¥" + money);
        m.addProperty("sort_num", sort);
        return m;
    }

    /** Places the draft: a new unpaid pre-sale order, or the deposit order turned into its unpaid balance order. */
    private static Object submit(ApiServer.Call c, JsonArray presales) throws ApiServer.ApiError {
        JsonObject user = c.requireUser(), d = draft(c, presales, user);
        if (!d.has("address_id")) throw new ApiServer.ApiError(OrderApi.CODE_NO_ADDRESS, "请选择收货地址");
        List<JsonObject> orders = ShopData.of(c.data.orders, user);
        JsonObject o;
        if ("balance".equals(str(d, "stage"))) {
            o = preOrder(c, c.str("pre_serial_num"), null);
            o.addProperty("pre_serial_num", str(o, "serial_num"));
            o.addProperty("deposit_paid", true);
            o.addProperty("serial_num", "PB" + user.get("user_id").getAsString() + o.get("order_id").getAsString());
            o.addProperty("stage", "balance");
            o.addProperty("status", "unpaid");
            o.add("payable_amount", d.get("payable_amount"));
        } else {
            int id = 5000 + orders.size() + 1;
            o = d;
            o.addProperty("order_id", id);
            o.addProperty("serial_num", "PS" + user.get("user_id").getAsString() + id);
            o.addProperty("status", "unpaid");
            o.addProperty("submit_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date()));
            orders.add(o);
        }
        JsonObject b = new JsonObject();
        b.add("serial_num", o.get("serial_num"));
        b.addProperty("pre_serial_num", o.has("pre_serial_num") ? str(o, "pre_serial_num") : str(o, "serial_num"));
        b.add("order_id", o.get("order_id"));
        b.add("payable_amount", o.get("payable_amount"));
        return b;
    }

    /** The user's pre-sale order with this serial (its own or its deposit serial), else this order id. */
    private static JsonObject preOrder(ApiServer.Call c, String serial, String orderId) throws ApiServer.ApiError {
        for (JsonObject o : ShopData.of(c.data.orders, c.requireUser())) {
            if (!o.has("stage")) continue;
            boolean hit = serial != null && !serial.isEmpty()
                    ? serial.equals(str(o, "serial_num")) || serial.equals(str(o, "pre_serial_num"))
                    : orderId != null && orderId.equals(str(o, "order_id"));
            if (hit) return o;
        }
        throw new ApiServer.ApiError(CODE_WRONG_STATE, "没有这个预售订单");
    }

    /** PresellOrderResponse; order_status 1 deposit to pay, 2 balance to pay, 8 full payment to pay, 7 paid in full (status_code likewise, but 3 for balance to pay: the app's status_code 2 is an unpaid deposit cancelled). */
    static JsonObject preDetail(ApiServer.Call c, JsonObject o) throws ApiServer.ApiError {
        String stage = str(o, "stage"), status = str(o, "status");
        int code = "cancelled".equals(status) ? 5 : "paid".equals(status) && !"deposit".equals(stage) ? 7 : "deposit".equals(stage) && "unpaid".equals(status) ? 1 : "full".equals(stage) ? 8 : 2;
        JsonObject b = new JsonObject();
        b.addProperty("order_num", str(o, "serial_num"));
        b.addProperty("order_id", str(o, "order_id"));
        b.addProperty("deposit_serial_num", o.has("pre_serial_num") ? str(o, "pre_serial_num") : "deposit".equals(stage) ? str(o, "serial_num") : "");
        b.addProperty("order_status", code);
        b.addProperty("status_code", code == 2 ? 3 : code);
        b.addProperty("status_desc", code == 1 ? "待付定金" : code == 2 ? "待支付尾款" : code == 8 ? "待付款" : code == 7 ? "已完成" : "已取消");
        b.addProperty("order_create_time", str(o, "submit_time"));
        b.addProperty("start_time", str(o, "balance_start"));
        JsonArray products = new JsonArray(), manifest = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("products")) {
            JsonObject l = e.getAsJsonObject(), p = new JsonObject();
            p.add("sku", l.get("sku"));
            p.add("quantity", l.get("qty"));
            p.add("marketing_title", l.get("marketing_title"));
            p.add("product_name", l.get("marketing_title"));
            p.add("sale_price", l.get("sale_price"));
            p.add("main_image", l.get("img"));
            p.add("le_image", l.get("img"));
            products.add(p);
        }
        b.add("order_products", products);
        manifest.add(manifest("商品金额", str(o, "total_amount"), 1));
        if (o.has("deposit_amount")) {
            manifest.add(manifest("定金", str(o, "deposit_amount"), 2));
            manifest.add(manifest("尾款", str(o, "balance_amount"), 3));
        }
        b.add("manifest", manifest);
        for (JsonObject a : ShopData.of(c.data.addresses, c.requireUser())) {
            if (!str(o, "address_id").equals(str(a, "address_id"))) continue;
            b.add("consignee_name", a.get("consignee"));
            b.add("consignee_mobile", a.get("mobile"));
            b.addProperty("post_address", str(a, "province") + str(a, "city") + str(a, "area") + str(a, "add_detail"));
        }
        return b;
    }

    /** An express (quick-buy) order of sku_infos at the catalogue price, to the given or the default address. */
    private static Object express(ApiServer.Call c, String addressId) throws ApiServer.ApiError {
        JsonObject user = c.requireUser();
        JsonElement info = c.body.get("sku_infos");
        JsonObject si = info != null && info.isJsonObject() ? info.getAsJsonObject() : new JsonObject();
        JsonObject product = c.data.product(str(si, "sku"));
        if (product == null) throw new ApiServer.ApiError(1002, "商品已下架");
        int qty = Math.max(1, si.has("quantity") ? si.get("quantity").getAsInt() : 1);
        JsonObject a = null;
        for (JsonObject x : ShopData.of(c.data.addresses, user)) {
            if (addressId != null ? addressId.equals(str(x, "address_id")) : a == null || "1".equals(str(x, "is_default"))) a = x;
        }
        if (a == null) throw new ApiServer.ApiError(OrderApi.CODE_NO_ADDRESS, "请选择收货地址");
        List<JsonObject> orders = ShopData.of(c.data.orders, user);
        int id = 5000 + orders.size() + 1;
        double price = Double.parseDouble(product.get("price").getAsString());
        JsonObject o = new JsonObject(), line = new JsonObject();
        line.add("sku", product.get("sku"));
        line.addProperty("qty", qty);
        line.add("img", product.get("image"));
        line.add("marketing_title", product.get("name"));
        line.add("sale_price", product.get("price"));
        JsonArray lines = new JsonArray();
        lines.add(line);
        o.addProperty("order_id", id);
        o.addProperty("serial_num", "SN" + user.get("user_id").getAsString() + id);
        o.addProperty("status", "unpaid");
        o.addProperty("payable_amount", ShopData.money(price * qty));
        o.add("products", lines);
        o.add("address_id", a.get("address_id"));
        orders.add(o);
        JsonObject b = new JsonObject();
        b.add("serial_num", o.get("serial_num"));
        b.addProperty("order_id", id);
        b.add("sku", product.get("sku"));
        b.add("payable_amount", o.get("payable_amount"));
        b.addProperty("is_to_pay", price * qty > 0);
        b.addProperty("order_status", "unpaid");
        return b;
    }

    /** The request's address_id, else the user's default address, else the first one (null if none). */
    private static JsonObject address(ApiServer.Call c, JsonObject user) {
        String id = c.str("address_id");
        JsonObject found = null;
        for (JsonObject a : ShopData.of(c.data.addresses, user)) {
            if (str(a, "address_id").equals(id)) return a;
            if (found == null || "1".equals(str(a, "is_default"))) found = a;
        }
        return found;
    }

    private static Date date(String s) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(s);
        } catch (ParseException e) {
            throw new IllegalStateException("bad date in presale.json: " + s, e);
        }
    }

    private static double dbl(JsonObject o, String name) {
        return Double.parseDouble(str(o, name));
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
