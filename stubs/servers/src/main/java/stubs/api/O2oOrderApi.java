// Stands in for the shop's API gateway: the O2O order paths (O2O order list and detail, order money and payment, refund, evaluation, bookings).
// The service packages are o2oorder.json's products (the same ids, shops and prices as merchants.json's); each user's
// O2O orders are kept here per server, the bookings made on the merchant pages by MerchantApi.
// An order is submitted unpaid (status 1) and stays so: the O2O cashier reports no payment to the gateway (the pay
// provider would), so only a test that sets a status moves it on. Once an order is past payment it holds one voucher
// (validate code) per unit; putOrderRefund puts an unused voucher to refunding, an order to evaluate is finished by
// putEvaluate. Statuses are O2oOrderConstant's: 1 to pay, 2 to use, 3 to evaluate, 4 refunded, 5 expired,
// 6 cancelled, 7 finished; voucher use_status 1 unused, 2 used, 3 expired, 4 refunding, 5 refunded.
package stubs.api;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public final class O2oOrderApi {
    /** res_code: no such O2O order (or voucher, or package) of the signed-in user */
    static final int CODE_NO_ORDER = 2016001;
    /** res_code: the order is not in a state for this operation (e.g. paying a paid order) */
    static final int CODE_WRONG_STATE = 2016002;
    /** res_code: the pay request does not match the order (amount or pay type) */
    static final int CODE_BAD_PAY = 2016003;
    static final int MAX_QTY = 99;

    /** Per server: user_id -> O2O orders. */
    private static final Map<ShopData, Map<String, List<JsonObject>>> STATE = new WeakHashMap<>();

    private O2oOrderApi() {
    }

    /** The user's O2O orders on this server (newest last), as submission leaves them; tests may add or change some. */
    public static List<JsonObject> orders(ShopData data, JsonObject user) {
        synchronized (STATE) {
            Map<String, List<JsonObject>> s = STATE.get(data);
            if (s == null) STATE.put(data, s = new HashMap<>());
            return ShopData.of(s, user);
        }
    }

    /** O2oEvaluationResponse: the user's orders still to evaluate. */
    static JsonObject toEvaluate(ShopData data, JsonObject user) {
        JsonArray rest = new JsonArray();
        for (JsonObject k : orders(data, user)) {
            if (status(k) != 3) continue;
            JsonObject v = new JsonObject();
            for (String f : new String[]{"order_id", "status", "shop_id", "product_id", "product_name", "product_qty", "order_price", "image"}) v.add(f, k.get(f));
            rest.add(v);
        }
        JsonObject b = new JsonObject();
        b.add("orders", rest);
        return b;
    }

    static void register(ApiServer s) {
        JsonObject extra = ShopData.resource("o2oorder.json");
        Map<Integer, JsonObject> products = new HashMap<>();
        for (JsonElement e : extra.getAsJsonArray("products")) products.put(e.getAsJsonObject().get("product_id").getAsInt(), e.getAsJsonObject());
        int[] nextId = {8000};

        // O2oOrderInfoRequest{shop_id, product_id, qty} -> O2oOrderInfoResponse: the package, the quantity (1..99) and the amounts
        s.route("o2o/order/anyOrderInfo", c -> {
            JsonObject user = c.requireUser(), p = product(products, c), b = new JsonObject();
            int qty = qty(c);
            double price = Double.parseDouble(p.get("price").getAsString());
            b.add("mobile", user.get("mobile"));
            b.add("product_name", p.get("product_name"));
            b.addProperty("product_price", "￥" + p.get("price").getAsString());
            b.addProperty("qty", qty);
            JsonArray moneys = new JsonArray();
            moneys.add(money("商品金额", "￥" + ShopData.money(price * qty)));
            moneys.add(money("优惠", "-￥0.00"));
            moneys.add(money("应付金额", "￥" + ShopData.money(price * qty)));
            b.add("moneys", moneys);
            return b;
        });
        // the same request -> O2oOrderSubmitResponse{order_id, payable_amount}: a new unpaid order
        s.route("o2o/order/submitOrderInfo", c -> {
            JsonObject user = c.requireUser(), p = product(products, c), o = new JsonObject();
            int qty = qty(c);
            String amount = ShopData.money(Double.parseDouble(p.get("price").getAsString()) * qty);
            o.addProperty("order_id", ++nextId[0]);
            o.addProperty("status", 1);
            o.add("shop_id", p.get("shop_id"));
            o.add("shop_name", p.get("shop_name"));
            o.add("product_id", p.get("product_id"));
            o.add("product_name", p.get("product_name"));
            o.add("product_sell_price", p.get("price"));
            o.addProperty("product_qty", qty);
            o.addProperty("order_price", amount);
            JsonObject image = new JsonObject();
            image.add("url", p.get("image"));
            o.add("image", image);
            // the unpaid order's detail shows this as its order time
            o.addProperty("pay_time", now());
            o.add("validity_days", p.get("validity_days"));
            if (c.str("staff_id") != null) o.addProperty("staff_id", c.str("staff_id"));
            orders(c.data, user).add(o);
            JsonObject b = new JsonObject();
            b.add("order_id", o.get("order_id"));
            b.addProperty("payable_amount", amount);
            return b;
        });
        // O2oCashierGetAmountRequest{order_id} -> O2oCashierGetAmountResponse: what the unpaid order costs, and how it can be paid
        s.route("o2o/order/getOrderMoney", c -> {
            JsonObject o = unpaid(c), b = new JsonObject();
            b.add("order_id", o.get("order_id"));
            b.add("payable_amount", o.get("order_price"));
            b.add("pay_method", extra.get("pay_methods"));
            return b;
        });
        // O2oGetPayInfoRequest{order_id, type, pay_money} -> the pay parameters the pay SDK is started with (body.sign,
        // and WeChat's app fields); the SDK stand-ins pay nothing with them, so the order stays unpaid
        s.route("o2o/orderPay/zhifuPay", c -> {
            JsonObject o = unpaid(c), b = new JsonObject();
            String amount = o.get("order_price").getAsString(), type = c.str("type");
            String money = c.str("pay_money");
            if (money != null && Math.abs(Double.parseDouble(money) - Double.parseDouble(amount)) > 0.001) {
                throw new ApiServer.ApiError(CODE_BAD_PAY, "支付金额与订单不符");
            }
            String trade = "O2O" + o.get("order_id").getAsString();
            if ("zhifubao".equals(type) || "unionpay".equals(type)) {
                b.addProperty("sign", "out_trade_no=" + trade + "&total_amount=" + amount + "&pay_type=" + type);
            } else if ("weixin".equals(type)) {
                b.addProperty("appid", "YOUR_WECHAT_APP_ID");
                b.addProperty("partnerid", "1900000109");
                b.addProperty("prepayid", "wx" + trade);
                b.addProperty("noncestr", Long.toHexString(System.nanoTime()));
                b.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                b.addProperty("sign", "prepayid=wx" + trade + "&total_fee=" + amount);
            } else {
                throw new ApiServer.ApiError(CODE_BAD_PAY, "不支持的支付方式");
            }
            b.addProperty("pay_money", amount);
            return b;
        });
        // O2oOrderListRequest{type, page_index, page_size} -> O2oOrderListResponse: newest first; type 0 all, else that status
        s.route("o2o/order/getOrderList", c -> {
            int type = c.num("type", 0);
            List<JsonObject> matching = new ArrayList<>();
            List<JsonObject> all = orders(c.data, c.requireUser());
            for (int i = all.size() - 1; i >= 0; i--) {
                if (type == 0 || status(all.get(i)) == type) matching.add(all.get(i));
            }
            JsonArray page = new JsonArray();
            JsonObject b = ApiServer.page(c, matching.size(), "orders", page);
            int from = (b.get("page_index").getAsInt() - 1) * b.get("page_size").getAsInt();
            for (int i = from; i < Math.min(matching.size(), from + b.get("page_size").getAsInt()); i++) {
                JsonObject o = matching.get(i), v = new JsonObject();
                for (String k : new String[]{"order_id", "status", "shop_id", "product_id", "product_name", "product_qty", "order_price", "image", "use_date"}) {
                    if (o.has(k)) v.add(k, o.get(k));
                }
                page.add(v);
            }
            return b;
        });
        // O2oOrderDetailRequest{order_id} -> O2oOrderDetailResponse, with the vouchers of an order past payment
        s.route("o2o/order/getOrderInfo", c -> {
            JsonObject o = order(c, c.num("order_id", 0)).deepCopy();
            o.add("validate_infos", vouchers(order(c, c.num("order_id", 0))));
            o.remove("validity_days");
            o.remove("staff_id");
            o.remove("shop_name");
            return o;
        });
        // O2oOrderRefundRequest{validate_id}: an unused voucher of the user's goes to refunding (the order keeps its status)
        s.route("o2o/order/putOrderRefund", c -> {
            int id = c.num("validate_id", 0);
            for (JsonObject o : orders(c.data, c.requireUser())) {
                JsonArray vs = vouchers(o);
                for (JsonElement e : vs) {
                    JsonObject v = e.getAsJsonObject();
                    if (v.get("validate_id").getAsInt() != id) continue;
                    if (v.get("use_status").getAsInt() != 1) throw new ApiServer.ApiError(CODE_WRONG_STATE, "该凭证不能退款");
                    v.addProperty("use_status", 4);
                    return new JsonObject();
                }
            }
            throw new ApiServer.ApiError(CODE_NO_ORDER, "没有这个凭证");
        });
        // O2oEvaluationRequest{order_id, point, content, ...} -> O2oEvaluationResponse: the order to evaluate is finished
        // (its comment kept on it); answers the user's orders still to evaluate
        s.route("o2o/comment/putEvaluate", c -> {
            JsonObject o = order(c, c.num("order_id", 0));
            if (status(o) != 3) throw new ApiServer.ApiError(CODE_WRONG_STATE, "该订单不能评价");
            if (c.str("content") == null || c.str("content").trim().isEmpty()) throw new ApiServer.ApiError(CODE_WRONG_STATE, "请填写评价内容");
            JsonObject comment = new JsonObject();
            comment.addProperty("point", c.num("point", 10));
            comment.addProperty("content", c.str("content"));
            comment.addProperty("time", now());
            if (c.body.has("images")) comment.add("images", c.body.get("images"));
            o.add("comment", comment);
            o.addProperty("status", 7);
            return toEvaluate(c.data, c.requireUser());
        });
        // O2oMyBookingRequest{page_index, page_size} -> O2oMyBookingResponse: the user's bookings (MerchantApi's), newest first
        s.route("o2o/booking/getMyBookingList", c -> {
            List<JsonObject> all = new ArrayList<>(MerchantApi.bookings(c.data, c.requireUser()));
            java.util.Collections.reverse(all);
            JsonArray page = new JsonArray();
            JsonObject b = ApiServer.page(c, all.size(), "bookings", page);
            int from = (b.get("page_index").getAsInt() - 1) * b.get("page_size").getAsInt();
            for (int i = from; i < Math.min(all.size(), from + b.get("page_size").getAsInt()); i++) page.add(all.get(i));
            return b;
        });
        // the pay success page: no red packet to share for O2O orders (OrderShareInfoResponse without share_model)
        s.route("o2o/redpacket/getOrderRedpacket", c -> {
            order(c, c.num("order_id", 0));
            return new JsonObject();
        });
        // OrderRecommendVo[]: the first catalogue products, recommended under the pay success page
        s.route("o2o/product/getOrderRecommend", c -> {
            JsonArray list = new JsonArray();
            for (JsonObject p : c.data.products()) {
                if (list.size() >= extra.get("recommend_count").getAsInt()) break;
                JsonObject v = new JsonObject();
                v.add("sku", p.get("sku"));
                v.add("title", p.get("name"));
                v.add("pic", p.get("image"));
                v.add("sale_price", p.get("price"));
                list.add(v);
            }
            return list;
        });
    }

    private static JsonObject product(Map<Integer, JsonObject> products, ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject p = products.get(c.num("product_id", -1));
        if (p == null || p.get("shop_id").getAsInt() != c.num("shop_id", p.get("shop_id").getAsInt())) {
            throw new ApiServer.ApiError(CODE_NO_ORDER, "该套餐已下架");
        }
        return p;
    }

    private static int qty(ApiServer.Call c) {
        return Math.max(1, Math.min(MAX_QTY, c.num("qty", 1)));
    }

    private static JsonObject money(String name, String value) {
        JsonObject m = new JsonObject();
        m.addProperty("name", name);
        m.addProperty("value", value);
        return m;
    }

    private static JsonObject order(ApiServer.Call c, int id) throws ApiServer.ApiError {
        for (JsonObject o : orders(c.data, c.requireUser())) {
            if (o.get("order_id").getAsInt() == id) return o;
        }
        throw new ApiServer.ApiError(CODE_NO_ORDER, "没有这个订单");
    }

    /** The signed-in user's order named by order_id, which must still be unpaid (the cashier's calls). */
    private static JsonObject unpaid(ApiServer.Call c) throws ApiServer.ApiError {
        JsonObject o = order(c, c.num("order_id", 0));
        if (status(o) != 1) throw new ApiServer.ApiError(CODE_WRONG_STATE, status(o) == 6 ? "订单已取消" : "订单已支付");
        return o;
    }

    private static int status(JsonObject o) {
        return o.get("status").getAsInt();
    }

    /** The order's vouchers: none while unpaid (or cancelled); once past payment, one per unit, issued on first look. */
    private static JsonArray vouchers(JsonObject o) {
        if (o.has("validate_infos")) return o.getAsJsonArray("validate_infos");
        JsonArray vs = new JsonArray();
        if (status(o) == 1 || status(o) == 6) return vs;
        int qty = o.has("product_qty") ? o.get("product_qty").getAsInt() : 1, id = o.get("order_id").getAsInt();
        int days = o.has("validity_days") ? o.get("validity_days").getAsInt() : 30;
        String until = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(System.currentTimeMillis() + days * 86400000L));
        for (int i = 1; i <= qty; i++) {
            JsonObject v = new JsonObject();
            v.addProperty("validate_id", id * 100 + i);
            v.addProperty("validate_code", String.format(Locale.ROOT, "%d%04d", id, i * 37 % 10000));
            // O2oOrderConstant's voucher states; the order's own state decides the vouchers it starts with
            int st = status(o);
            v.addProperty("use_status", st == 2 ? 1 : st == 5 ? 3 : st == 4 ? 5 : 2);
            v.addProperty("validity_time", "至" + until);
            if (st == 3 || st == 7) v.addProperty("use_time", now());
            vs.add(v);
        }
        o.add("validate_infos", vs);
        return vs;
    }


    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date());
    }
}
